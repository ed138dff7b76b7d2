/*
 * Callback receiving each list element together with its position.
 */
package jd.cdyjy.mommywant.util;

/**
 * 遍历列表时对每一项（连同其下标）执行的动作，见 ListUtils.forEachIndexed。
 */
public interface IndexedAction<T> {
    void accept(T target, int index);
}
