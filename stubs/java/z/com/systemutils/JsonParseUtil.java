// Stand-in; no registry serves z.com.
package z.com.systemutils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class JsonParseUtil {
    public static Map<String, Object> json2Map(String json) {
        return JSON.parseObject(json);
    }
}
