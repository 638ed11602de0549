/* Stand-in for QuickSDK, the host program that loads the channel adapter: only the members the adapter calls. */
package com.quicksdk.utility;

import java.util.HashMap;
import java.util.Map;

/** The channel settings that the host reads from its config and sets here. */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final Map<String, String> values = new HashMap<String, String>();
    private int channelType;
    private String productCode;
    private boolean landScape;

    public static AppConfig getInstance() { return instance; }

    public String getConfigValue(String key) { return values.get(key); }
    public void setConfigValue(String key, String value) { values.put(key, value); }
    public int getChannelType() { return channelType; }
    public void setChannelType(int channelType) { this.channelType = channelType; }
    public String getProductCode() { return productCode; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public boolean isLandScape() { return landScape; }
    public void setLandScape(boolean landScape) { this.landScape = landScape; }
}
