/*
 * Keeps the home screen's selected first- and second-level tags in one shared instance and passes
 * tag and count changes on to registered listeners. setTagItems must run before onTagChanged,
 * because it creates the tagIds map that onTagChanged writes into. Listeners are held as weak
 * references, so a listener with no other strong reference stops receiving events. Listener-list
 * changes and notifications are handed to ApplicationImpl.postDelayed with zero delay rather than
 * done inside the calling method, while the tag fields are updated at once.
 */
package jd.cdyjy.mommywant.ui.home;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.home.EntityHomeTagCatagoryItem;
import jd.cdyjy.mommywant.ui.coupon.CouponVerifyManager;
import jd.cdyjy.mommywant.util.TextHelper;

/**
 * 保存HomeActivity中标签选定内容
 * 并将标签变化与数量变化分发给已注册的监听者
 */
public class HomeTagManager implements TagChangeListener, CountChangeListener {


    private static volatile HomeTagManager sInstance = null; // 单例入口

    /**
     * Weakly held tag listeners; cleared references stay in the list until removeTagListener walks
     * past them.
     */
    private List<WeakReference<TagChangeListener>> tagListeners;
    private List<WeakReference<CountChangeListener>> countListeners;

    private EntityHomeTagCatagoryItem firstTag;
    private EntityHomeTagCatagoryItem secondTag;
    private int selectedType;

    /**
     * Maps choose type 7 or 9 to a tagId; null until setTagItems runs.
     */
    private SparseArray<String> tagIds;
    /**
     * Comma-joined form of tagIds, rebuilt after each change so getTagIdsString only reads it.
     */
    private String tagIdsString = null; // 缓存cache，用于加速


    private HomeTagManager() {
        tagListeners = new ArrayList<WeakReference<TagChangeListener>>();
        countListeners = new ArrayList<WeakReference<CountChangeListener>>();
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static HomeTagManager getInstance() {
        // Double-checked lazy creation; the volatile field makes the fully built instance visible
        // to other threads once assigned.
        if (sInstance == null) {
            synchronized (CouponVerifyManager.class) {
                if (sInstance == null) {
                    sInstance = new HomeTagManager();
                }
            }
        }
        return sInstance;
    }

    public void addTagListener(final TagChangeListener listener) {
        ApplicationImpl.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null listener is ignored; otherwise a new weak reference is appended, so
                // adding the same listener twice registers it twice.
                if (listener != null) {
                    WeakReference<TagChangeListener> wr = new WeakReference<TagChangeListener>(listener);
                    tagListeners.add(wr);
                }
            }
        }, 0);
    }


    public void removeTagListener(final TagChangeListener listener) {
        ApplicationImpl.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Walking backwards keeps indexes valid while removing. Dead references met before
                // the match are pruned on the way, and only the first match from the end is
                // removed, so a listener added twice needs two calls.
                if (listener != null) {
                    // 遍历列表，找出对应listenr，清除并跳出
                    for (int wri = tagListeners.size() - 1; wri >= 0; wri--) {
                        WeakReference<TagChangeListener> wr = tagListeners.get(wri);
                        if (wr == null) {//失效，删除并继续
                            tagListeners.remove(wri);
                            continue;
                        }
                        TagChangeListener fromListener = wr.get();
                        if (fromListener == null) {//失效，删除并继续
                            tagListeners.remove(wri);
                            continue;
                        }
                        if (fromListener == listener) {//找出对应listener，删除，
                            tagListeners.remove(wri);
                            break;
                        }
                    }
                }

            }
        }, 0);
    }


    public void addCountListener(final CountChangeListener listener) {
        ApplicationImpl.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    WeakReference<CountChangeListener> wr = new WeakReference<CountChangeListener>(listener);
                    countListeners.add(wr);
                }
            }
        }, 0);
    }


    /**
     * 选定二级标签
     *
     * @param firstTag
     * @param secondTag
     */
    public void setTagItems(EntityHomeTagCatagoryItem firstTag, EntityHomeTagCatagoryItem secondTag) {
        // firstTag and secondTag must be non-null, since their tagIds are read below. Each call
        // replaces tagIds with a fresh map holding key 7 for the first tag and key 9 for the
        // second, and resets the selected type to 7.
        this.firstTag = firstTag;
        this.secondTag = secondTag;
        this.tagIds = new SparseArray<String>();
        this.tagIds.put(7, firstTag.tagId);
        this.tagIds.put(9, secondTag.tagId);
        this.selectedType = 7;
        tagIdsString = TextHelper.joinValues(tagIds, ",");
    }

    /**
     * 选中类型
     *
     * @return
     */
    public int getSelectedType() {
        return this.selectedType;
    }

    /**
     * 获取(type, tagId)值
     *
     * @return
     */
    public String getTagIdsString() {
        return tagIdsString;
    }

    /**
     * 获取第一级标签
     *
     * @return
     */
    public EntityHomeTagCatagoryItem getFirstTag() {
        return firstTag;
    }

    /**
     * 获取第二级标签
     *
     * @return
     */
    public EntityHomeTagCatagoryItem getSecondTag() {
        return secondTag;
    }

    @Override
    public void onTagChanged(final EntityHomeTagCatagoryItem item, final int chooseType) {
        // Example: with tagIds holding keys 7 and 9, a call with chooseType 9 replaces only key 9
        // and sets selectedType to 9. A chooseType other than 7 or 9 leaves both tags and tagIds
        // unchanged, yet it still becomes the selected type and is still sent to listeners.
        tagIdsString = null;
        if (chooseType == 7) {
            this.firstTag = item;
            this.tagIds.put(chooseType, this.firstTag.tagId);
        } else if (chooseType == 9) {
            this.secondTag = item;
            this.tagIds.put(chooseType, this.secondTag.tagId);
        }
        tagIdsString = TextHelper.joinValues(tagIds, ",");
        this.selectedType = chooseType;

        ApplicationImpl.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 按照倒序遍历，对应进行处理
                for (int wri = tagListeners.size() - 1; wri >= 0; wri--) {
                    // Null and cleared references are skipped here but not removed; only
                    // removeTagListener prunes them.
                    WeakReference<TagChangeListener> listener = tagListeners.get(wri);
                    if (listener == null) {
                        // 失效，暂时不处理

                    } else {
                        TagChangeListener tagListener = listener.get();
                        if (tagListener == null) {
                            // 失效，暂时不处理
                        } else {
                            // The fields above were updated before this task was posted, so
                            // listeners can read the new state through the getters.
                            tagListener.onTagChanged(item, chooseType);
                        }
                    }
                }
            }
        }, 0);
    }

    /**
     * 清理数据
     */
    public void clear() {// 清楚所有的listener
        // Listener lists are cleared in the posted task, while the tags are nulled at once;
        // tagIds, tagIdsString and selectedType keep their last values.
        ApplicationImpl.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countListeners != null) {
                    countListeners.clear();
                }
                if (tagListeners != null) {
                    tagListeners.clear();
                }
            }
        }, 0);

        firstTag = null;
        secondTag = null;
    }


    @Override
    public void onCountChanged(int type, int catalogId) {
        // Passes both arguments on in the same order to every live count listener.
        notifyCountChanged(type, catalogId);
    }


    /**
     * 统一处理countListener
     */
    private void notifyCountChanged(final int type, final int catalogId) {
        ApplicationImpl.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 按照倒序遍历，对应进行处理
                for (int wri = countListeners.size() - 1; wri >= 0; wri--) {
                    WeakReference<CountChangeListener> wr = countListeners.get(wri);
                    CountChangeListener listener = wr.get();

                    if (listener != null) {
                        listener.onCountChanged(type, catalogId);
                    }
                }
            }
        }, 0);
    }
}
