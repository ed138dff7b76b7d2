package jd.cdyjy.mommywant.util;

import java.util.Collection;
import java.util.List;

/**
 * 列表工具类：判空、越界安全的取值与添加。
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    /**
     * True when the list holds more than index items, i.e. list.get(index) is safe for index >= 0.
     */
    public static boolean sizeGreaterThan(Collection<?> list, int index) {
        return list != null && index >= 0 && list.size() > index;
    }

    /**
     * Returns null for a null list or an index out of range.
     */
    public static <T> T getItem(List<T> list, int index) {
        return sizeGreaterThan(list, index) ? list.get(index) : null;
    }

    public static <T> T getLast(List<T> list) {
        return isEmpty(list) ? null : list.get(list.size() - 1);
    }

    /**
     * Appends item; a null list or a null item is skipped. Returns whether it was added.
     */
    public static <T> boolean addItem(List<T> list, T item) {
        if (list == null || item == null) {
            return false;
        }
        return list.add(item);
    }

    public static <T> boolean addItemFirst(List<T> list, T item) {
        if (list == null || item == null) {
            return false;
        }
        list.add(0, item);
        return true;
    }

    public static <T> boolean addAll(List<T> list, Collection<? extends T> items) {
        if (list == null || isEmpty(items)) {
            return false;
        }
        return list.addAll(items);
    }

    public static <T> void forEachIndexed(List<? extends T> list, IndexedAction<T> action) {
        if (isEmpty(list) || action == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            action.accept(list.get(i), i);
        }
    }
}
