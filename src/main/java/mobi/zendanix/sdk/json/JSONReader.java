/*
 * Builds an object of a given class from a JSONObject by reflection. For each annotated field it
 * looks up the named key, reads the value with the getter that matches the field's type, and
 * recurses for lists of objects.
 */
package mobi.zendanix.sdk.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * 按照@JSONField的名称把JSON对象读入指定的类，JSON中没有的字段保持默认值
 */
public class JSONReader {

	public static <T> T read(JSONObject json, Class<T> clazz) throws Exception {
		// The class needs an accessible no-argument constructor; otherwise this throws and the
		// whole read fails.
		T object = clazz.newInstance();
		// Walking up the superclasses also fills inherited fields, such as code and message in
		// ServerResponse.
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				JSONField jsonField = field.getAnnotation(JSONField.class);
				// Skipping absent keys and JSON null values keeps field initializers; for example,
				// code stays -1 when the reply has no "code".
				if (jsonField == null || !json.has(jsonField.value()) || json.isNull(jsonField.value())) {
					continue;
				}
				String name = jsonField.value();
				Class<?> type = field.getType();
				field.setAccessible(true);
				// Only int, long, boolean, String and List fields are set; fields of any other
				// type are left unset. A value that the matching getter cannot convert throws and
				// aborts the whole read.
				if (type == int.class) {
					field.setInt(object, json.getInt(name));
				} else if (type == long.class) {
					field.setLong(object, json.getLong(name));
				} else if (type == boolean.class) {
					field.setBoolean(object, json.getBoolean(name));
				} else if (type == String.class) {
					field.set(object, json.getString(name));
				} else if (type == List.class) {
					// The element class comes from the declared generic type; for example,
					// List<AdvertiseItem> gives AdvertiseItem. Every array element must be a JSON
					// object.
					Class<?> itemClass = (Class<?>) ((ParameterizedType) field.getGenericType())
							.getActualTypeArguments()[0];
					JSONArray array = json.getJSONArray(name);
					List<Object> list = new ArrayList<Object>(array.length());
					for (int i = 0; i < array.length(); i++) {
						list.add(read(array.getJSONObject(i), itemClass));
					}
					field.set(object, list);
				}
			}
		}
		return object;
	}
}
