/*
 * Null-or-empty checks for character sequences and collections; each returns true for null, so
 * callers need no separate null test.
 */
package unnamed;

import java.util.Collection;

public final class EmptyUtils {
    /**
     * 字符串为null或者空字符串
     *
     * @return null 和空字符串:true 其他:false
     */
    public static boolean isNullOrEmpty(CharSequence msg) {
        return null == msg || msg.toString().length() == 0;
    }

    /**
     * collection为null或者isEmpty
     *
     * @return null或者为空
     */
    public static boolean isNullOrEmpty(Collection collection) {
        return null == collection || collection.isEmpty();
    }

}
