/* Part of the backend stand-in (StubServer): the answer forms of the app's response models (BaseModel). */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Answer {
    /** a PHP endpoint's success, result "0", with the given keys and values */
    public static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "0");
        for (int i = 0; i < keysAndValues.length; i += 2) answer.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return answer;
    }

    public static Map<String, Object> fail(String result, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        answer.put("msg", msg);
        return answer;
    }

    /** a Java endpoint's (/founder/...) success, code "200" */
    public static Map<String, Object> javaOk(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "200");
        answer.put("data", data);
        return answer;
    }
}
