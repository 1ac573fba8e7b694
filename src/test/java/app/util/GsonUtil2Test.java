/*
 * Checks GsonUtil2's conversions: an object round trip with a formatted Date field, a typed list,
 * and untyped lists of maps and nested maps.
 */
package app.util;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GsonUtil2. */
@RunWith(RobolectricTestRunner.class)
public class GsonUtil2Test {
    /**
     * The fields are package-private with no accessors, so Gson reads and writes them by
     * reflection.
     */
    public static class Item {
        String name;
        Date at;
    }

    /** Object to JSON and back with "yyyy-MM-dd HH:mm:ss" dates; typed lists; lists of maps and maps. */
    @Test
    public void jsonRoundTrips() {
        String json = "{\"name\":\"a\",\"at\":\"2024-01-31 13:04:05\"}";
        // Serialising the parsed object gives back the identical string, so the date pattern
        // applies in both directions and fields keep their declared order.
        assertEquals(json, GsonUtil2.toJson(GsonUtil2.fromJson(json, Item.class)));
        List<Item> items = GsonUtil2.fromJsonList("[{\"name\":\"x\"},{\"name\":\"y\"}]", Item.class);
        assertEquals("y", items.get(1).name);
        List<Map<String, Object>> rows = GsonUtil2.fromJsonListMap("[{\"n\":1},{\"n\":\"b\"}]");
        // Untyped JSON numbers come back as Double, so 1 reads as 1.0.
        assertEquals(1.0, rows.get(0).get("n"));
        assertEquals("b", rows.get(1).get("n"));
        Map<String, Object> map = GsonUtil2.fromJsonMap("{\"k\":\"v\",\"o\":{\"p\":[2]}}");
        assertEquals("v", map.get("k"));
        // Nested objects become maps and arrays become lists, so o.p[0] is 2.0.
        assertEquals(2.0, ((List<?>) ((Map<?, ?>) map.get("o")).get("p")).get(0));
    }
}
