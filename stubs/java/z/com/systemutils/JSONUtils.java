// Stand-in; no registry serves z.com.
package z.com.systemutils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class JSONUtils {
    public static ArrayList<HashMap<String, Object>> getListfromJsonStr(String json) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (Object item : JSON.parseArray(json)) {
            list.add(new HashMap<>((JSONObject) item));
        }
        return list;
    }
}
