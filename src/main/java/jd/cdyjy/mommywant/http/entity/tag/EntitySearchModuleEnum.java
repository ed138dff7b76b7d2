/*
 * Maps an industry code to a search module constant, and a module constant to its title icon
 * drawable. Both are static lookups, and the only state they use is defaultModule.
 */
package jd.cdyjy.mommywant.http.entity.tag;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import jd.cdyjy.mommywant.R;

/**
 * 搜索,各种单元枚举定义
 */
public class EntitySearchModuleEnum {

    /**
     * Source retention means the annotation is dropped at compile time. It only marks int
     * parameters and lists no allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchModule {
    }

    /**
     * 文章/ 精选
     */
    public static final int ARTICLE = 16;

    /**
     * 评测/评选
     */
    public static final int VOTE = 17;

    /**
     * 知识百科
     */
    public static final int KNOWLEDGE = 18;

    /**
     * 默认模块
     */
    public static int defaultModule = 0;

    /**
     * 数值转换
     *
     * @param industry 1~3 之外返回默认模块
     * @return 模块值
     */
    public static int toModuleValue(int industry) {
        int value = defaultModule;
        // Codes outside 1..3 return defaultModule before the switch is reached. Inside the range,
        // 1 gives VOTE (17) and 2 gives ARTICLE (16).
        if (industry <= 0 || industry > 3) {
            return value;
        }
        switch (industry) {
            case 1:
                value = VOTE;
                break;

            case 2:
                value = ARTICLE;
                break;

            case 3:
                value = KNOWLEDGE;
                break;
        }
        return value;
    }

    /**
     * 模块的标题Icon
     *
     * @param module 模块值
     * @return 图标资源, 未知模块为 0
     */
    public static int getModuleIcon(@SearchModule int module) {
        int iconRes = 0;
        // Any other value, including defaultModule 0, keeps icon 0.
        switch (module) {

            case ARTICLE:
                iconRes = R.drawable.article_details_choiceness;
                break;

            case VOTE:
                iconRes = R.drawable.article_details_evaluating;
                break;

            case KNOWLEDGE:
                iconRes = R.drawable.article_details_knowledge;
                break;
        }
        return iconRes;
    }
}
