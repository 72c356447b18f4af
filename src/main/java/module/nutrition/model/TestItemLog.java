/*
 * Copies the TestItems of the first inner list into a flat list that Gson writes under the key
 * "array".
 */
package module.nutrition.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TestItemLog {

    public TestItemLog(List<List<TestItem>> testItemList) {
        // Only index 0 is read, so any later inner lists are ignored, and an empty outer list
        // throws IndexOutOfBoundsException.
        List<TestItem> testItems=testItemList.get(0);
        for (TestItem testItem: testItems)
        {
            this.testItemList.add(testItem);
        }
    }

    @SerializedName("array")
    List<TestItem> testItemList=new ArrayList<TestItem>();

}
