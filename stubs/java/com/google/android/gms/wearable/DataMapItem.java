package com.google.android.gms.wearable;

/* Stand-in for the Wearable DataMapItem. */
public class DataMapItem {
    /**
     * The item's URI is not kept, unlike the library's DataMapItem, which also gives it through
     * getUri.
     */
    private final DataMap dataMap;

    private DataMapItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem dataItem) {
        return new DataMapItem(DataMap.fromByteArray(dataItem.getData()));
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
