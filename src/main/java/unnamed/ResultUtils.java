/*
 * Casts each result to a label and score entry, sorts the entries by score ascending, and copies
 * them into a LinkedHashMap so that iteration keeps that order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResultUtils {

    /** The label to score entries of EmotionClassifier.classify, lowest score first. */
    @SuppressWarnings("unchecked")
    public static Map<String, Float> getResult(List<Object> results) {
        List<Map.Entry<String, Float>> entries = new ArrayList<>();
        for (Object result : results) {
            entries.add((Map.Entry<String, Float>) result);
        }
        entries.sort(Map.Entry.comparingByValue());
        Map<String, Float> map = new LinkedHashMap<>();
        for (Map.Entry<String, Float> entry : entries) {
            // A repeated label keeps its first position but takes the later score: sorted (a 0.1),
            // (b 0.3), (a 0.5) give {a=0.5, b=0.3}.
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
