package jd.cdyjy.mommywant.util;

/**
 * 表情文字转换: 交给 SmileyParser (需先 SmileyParser.init), 这里只是调用方使用的名字。
 */
public class DataManager {

    private static final DataManager instance = new DataManager();

    public static DataManager getInstance() {
        return instance;
    }

    /**
     * Text with its smiley codes shown as images; null gives "". Without an initialised
     * SmileyParser the text is returned as it is.
     */
    public CharSequence convert(CharSequence text) {
        if (text == null) {
            return "";
        }
        SmileyParser parser = SmileyParser.getInstance();
        return parser == null ? text : parser.addSmileySpans(text);
    }

    public CharSequence formatContent(CharSequence text) {
        return convert(text);
    }

    public CharSequence parseText(CharSequence text) {
        return convert(text);
    }
}
