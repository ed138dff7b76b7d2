package jd.cdyjy.mommywant.util;

/**
 * 表情文字转换: 与 DataManager 相同。
 */
public class TextFormatter extends DataManager {

    private static final TextFormatter instance = new TextFormatter();

    public static TextFormatter getInstance() {
        return instance;
    }

    public CharSequence format(CharSequence text) {
        return convert(text);
    }
}
