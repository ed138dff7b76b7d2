/*
 * Turns text containing smiley codes into text with inline images, and supplies a list of smiley
 * entries with icon, name and text. A nested holder maps positions 0 to 103 to drawable resource
 * IDs, and the static smileyIconIds array is filled from it when the outer class loads. init must
 * run before getInstance returns anything. The private constructor reads string arrays from
 * resources, then builds the code-to-icon map, the matching regex and the entry list in that
 * order, all keyed by array position. addSmileySpans and getTrailingSmiley both run the one
 * compiled pattern over caller text.
 */
package jd.cdyjy.mommywant.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jd.cdyjy.mommywant.R;

public class SmileyParser {
    /**
     * Fully qualified class name, used as the log tag by the constructor.
     */
    private static final String TAG = SmileyParser.class.getName();

    /**
     * Holds 104 drawable resource IDs in a fixed order: positions 0 to 71 are the s01 to s72
     * images, 72 to 87 are j01 to j16, and 88 to 103 are b01 to b16. The iconIndex fields simply
     * name those positions.
     */
    static class SmileyIcons
    {
        /**
         * Filled once by the static block below when this class first loads, which happens on its
         * first access from SmileyParser's own static initializer.
         */
        private static final int[] iconResIds;
        /**
         * These are plain public static ints, not constants; smileyIconIds reads them only once
         * while SmileyParser initializes, so changing one later has no effect on that array.
         */
        public static int iconIndex0 = 0;
        public static int iconIndex1 = 1;
        public static int iconIndex2 = 2;
        public static int iconIndex3 = 3;
        public static int iconIndex4 = 4;
        public static int iconIndex5 = 5;
        public static int iconIndex6 = 6;
        public static int iconIndex7 = 7;
        public static int iconIndex8 = 8;
        public static int iconIndex9 = 9;
        public static int iconIndex10 = 10;
        public static int iconIndex11 = 11;
        public static int iconIndex12 = 12;
        public static int iconIndex13 = 13;
        public static int iconIndex14 = 14;
        public static int iconIndex15 = 15;
        public static int iconIndex16 = 16;
        public static int iconIndex17 = 17;
        public static int iconIndex18 = 18;
        public static int iconIndex19 = 19;
        public static int iconIndex20 = 20;
        public static int iconIndex21 = 21;
        public static int iconIndex22 = 22;
        public static int iconIndex23 = 23;
        public static int iconIndex24 = 24;
        public static int iconIndex25 = 25;
        public static int iconIndex26 = 26;
        public static int iconIndex27 = 27;
        public static int iconIndex28 = 28;
        public static int iconIndex29 = 29;
        public static int iconIndex30 = 30;
        public static int iconIndex31 = 31;
        public static int iconIndex32 = 32;
        public static int iconIndex33 = 33;
        public static int iconIndex34 = 34;
        public static int iconIndex35 = 35;
        public static int iconIndex36 = 36;
        public static int iconIndex37 = 37;
        public static int iconIndex38 = 38;
        public static int iconIndex39 = 39;
        public static int iconIndex40 = 40;
        public static int iconIndex41 = 41;
        public static int iconIndex42 = 42;
        public static int iconIndex43 = 43;
        public static int iconIndex44 = 44;
        public static int iconIndex45 = 45;
        public static int iconIndex46 = 46;
        public static int iconIndex47 = 47;
        public static int iconIndex48 = 48;
        public static int iconIndex49 = 49;
        public static int iconIndex50 = 50;
        public static int iconIndex51 = 51;
        public static int iconIndex52 = 52;
        public static int iconIndex53 = 53;
        public static int iconIndex54 = 54;
        public static int iconIndex55 = 55;
        public static int iconIndex56 = 56;
        public static int iconIndex57 = 57;
        public static int iconIndex58 = 58;
        public static int iconIndex59 = 59;
        public static int iconIndex60 = 60;
        public static int iconIndex61 = 61;
        public static int iconIndex62 = 62;
        public static int iconIndex63 = 63;
        public static int iconIndex64 = 64;
        public static int iconIndex65 = 65;
        public static int iconIndex66 = 66;
        public static int iconIndex67 = 67;
        public static int iconIndex68 = 68;
        public static int iconIndex69 = 69;
        public static int iconIndex70 = 70;
        public static int iconIndex71 = 71;
        public static int iconIndex72 = 72;
        public static int iconIndex73 = 73;
        public static int iconIndex74 = 74;
        public static int iconIndex75 = 75;
        public static int iconIndex76 = 76;
        public static int iconIndex77 = 77;
        public static int iconIndex78 = 78;
        public static int iconIndex79 = 79;
        public static int iconIndex80 = 80;
        public static int iconIndex81 = 81;
        public static int iconIndex82 = 82;
        public static int iconIndex83 = 83;
        public static int iconIndex84 = 84;
        public static int iconIndex85 = 85;
        public static int iconIndex86 = 86;
        public static int iconIndex87 = 87;
        public static int iconIndex88 = 88;
        public static int iconIndex89 = 89;
        public static int iconIndex90 = 90;
        public static int iconIndex91 = 91;
        public static int iconIndex92 = 92;
        public static int iconIndex93 = 93;
        public static int iconIndex94 = 94;
        public static int iconIndex95 = 95;
        public static int iconIndex96 = 96;
        public static int iconIndex97 = 97;
        public static int iconIndex98 = 98;
        public static int iconIndex99 = 99;
        public static int iconIndex100 = 100;
        public static int iconIndex101 = 101;
        public static int iconIndex102 = 102;
        public static int iconIndex103 = 103;
        
        static
        {
            // Position here defines meaning everywhere else: inserting an entry shifts every later
            // index and so changes which icon each code at that position maps to in buildTextMap.
            iconResIds = new int[]
                    {
                            //原始的72个形象
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s01,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s02,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s03,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s04,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s05,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s06,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s07,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s08,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s09,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s10,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s11,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s12,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s13,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s14,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s15,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s16,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s17,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s18,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s19,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s20,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s21,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s22,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s23,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s24,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s25,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s26,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s27,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s28,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s29,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s30,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s31,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s32,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s33,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s34,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s35,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s36,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s37,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s38,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s39,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s40,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s41,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s42,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s43,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s44,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s45,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s46,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s47,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s48,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s49,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s50,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s51,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s52,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s53,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s54,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s55,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s56,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s57,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s58,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s59,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s60,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s61,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s62,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s63,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s64,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s65,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s66,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s67,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s68,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s69,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s70,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s71,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_s72,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_j01,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_j02,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_j03,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_j04,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_j05,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_j06,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_j07,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_j08,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_j09,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_j10,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_j11,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_j12,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_j13,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_j14,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_j15,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_j16,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_b01,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_b02,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_b03,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_b04,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_b05,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_b06,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_b07,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_b08,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_b09,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_b10,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_b11,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_b12,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_b13,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_b14,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_b15,
                    		jd.cdyjy.mommywant.R.mipmap.jd_dongdong_sdk_b16
                            };
        }

        /**
         * No bounds check: an index outside 0 to 103 throws ArrayIndexOutOfBoundsException, which
         * during SmileyParser's static initializer surfaces as ExceptionInInitializerError.
         */
        public static int getIconResId(int index) {
            return iconResIds[index];
        }
    }

    
    /**
     * All supported smileys that can replace special text to smiley image.
     */
    public static final int[] smileyIconIds;
    static {
        // Copies the holder's IDs in position order except that slots 10 and 11 are exchanged:
        // smileyIconIds[10] is the resource at holder position 11 and smileyIconIds[11] the one at
        // position 10. The array has 104 entries, and buildTextMap requires default_smiley_texts
        // to have exactly that many, since text i is paired with smileyIconIds[i].
        smileyIconIds = new int[]
                {
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex0),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex1),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex2),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex3),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex4),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex5),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex6),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex7),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex8),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex9),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex11),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex10),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex12),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex13),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex14),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex15),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex16),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex17),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex18),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex19),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex20),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex21),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex22),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex23),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex24),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex25),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex26),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex27),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex28),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex29),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex30),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex31),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex32),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex33),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex34),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex35),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex36),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex37),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex38),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex39),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex40),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex41),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex42),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex43),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex44),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex45),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex46),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex47),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex48),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex49),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex50),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex51),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex52),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex53),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex54),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex55),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex56),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex57),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex58),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex59),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex60),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex61),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex62),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex63),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex64),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex65),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex66),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex67),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex68),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex69),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex70),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex71),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex72),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex73),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex74),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex75),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex76),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex77),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex78),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex79),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex80),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex81),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex82),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex83),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex84),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex85),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex86),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex87),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex88),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex89),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex90),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex91),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex92),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex93),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex94),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex95),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex96),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex97),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex98),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex99),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex100),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex101),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex102),
                		SmileyIcons.getIconResId(SmileyIcons.iconIndex103)
                };
    }


    /**
     * Entries built by buildSmileyList; the empty list assigned here is replaced at the end of the
     * constructor.
     */
    private List<Map<String, ?>> smileys = new ArrayList<Map<String, ?>>();
    /**
     * Shared parser; stays null until init runs, and each init call replaces it with a new one.
     */
    private static SmileyParser instance;
    /**
     * Returns null if init has not been called yet, so init must come first.
     */
    public static SmileyParser getInstance(){
    	return instance;
    }

    /**
     * Builds a fresh parser from the given Context, re-reading all resource arrays and rebuilding
     * map, pattern and list. The Context is kept for the parser's lifetime and used later to load
     * drawables and convert dp sizes.
     */
    public static void init(Context context) {
    	instance = new SmileyParser(context);
    }

    /**
     * Read after construction by addSmileySpans for getResources().getDrawable and
     * DeviceInfo.dpToPx.
     */
    private final Context context;

    /**
     * Order matters: the arrays must be loaded before buildTextMap, which compares the text count
     * with smileyIconIds and throws IllegalStateException before any pattern is compiled;
     * buildPattern and buildSmileyList then read the same arrays.
     */
    private SmileyParser(Context context) {
    	Logger.info(TAG, "SmileyParser() --->, " + context);
    	this.context = context;
    	Logger.info(TAG, "SmileyParser() --- 0 ---");
    	// Only logs; execution continues to the getStringArray calls below either way.
    	if(null == this.context.getResources())
    	{
    		Logger.info(TAG, "null == mContext.getResources()");
    	}
    	// These log the integer resource IDs of the arrays, not their contents.
    	Logger.info(TAG, "DEFAULT_SMILEY_NAMES: " + R.array.default_smiley_names);
    	Logger.info(TAG, "DEFAULT_SMILEY_TEXTS: " + R.array.default_smiley_texts);
    	Logger.info(TAG, "DEFAULT_SMILEY_URLS: " + R.array.default_smiley_url);

    	// Names, texts and the second name set are indexed by smiley position, so entry i of each
    	// refers to smileyIconIds[i].
    	smileyNames = this.context.getResources().getStringArray(R.array.default_smiley_names);
    	smileyTexts = this.context.getResources().getStringArray(R.array.default_smiley_texts);
    	smileyUrls = this.context.getResources().getStringArray(R.array.default_smiley_url);
    	// An extra set of codes: buildTextMap maps its entry i to smileyIconIds[i] as well, and
    	// buildPattern adds each one to the alternation, so either form is recognised.
    	smileyNamesTwo = this.context.getResources().getStringArray(R.array.default_smiley_names_two);

    	// Built before the pattern because every alternative the pattern can match is later looked
    	// up in this map by addSmileySpans.
    	textToIcon = buildTextMap();
    	pattern = buildPattern();
    	
        smileys = buildSmileyList();
    }

    /**
     * A pattern containing all smiley patterns in use.
     */
    private final Pattern pattern;

    /**
     * Maps from a smiley pattern string to resource ID. The string must match {@link #pattern}.
     */
    private final HashMap<String, Integer> textToIcon;

    private final String[] smileyNames;
    private final String[] smileyTexts;
    private final String[] smileyUrls;
    private final String[] smileyNamesTwo;

    /**
     * Builds the pattern that contains all smiley patterns in use.
     */
    private Pattern buildPattern() {
        // Set the StringBuilder capacity with the assumption that the average size of a smiley
        // is 3.
        StringBuilder patternString =
                new StringBuilder((smileyTexts.length + smileyNamesTwo.length) * 3);

        // Builds one capturing group of literal alternatives; for example texts A and B plus
        // second name C give (\QA\E|\QB\E|\QC\E) once the final '|' is turned into ')'.
        patternString.append('(');
        // Pattern.quote makes every regex metacharacter in a code match literally. Alternatives
        // are tried left to right at each position, so when one code is a prefix of another listed
        // later, the shorter one wins; all texts come before all second names.
        for (String s : this.smileyTexts) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        for (String s : this.smileyNamesTwo) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        // A trailing '|' is always there to replace because buildTextMap has already required 104
        // texts, so the replacement never consumes the opening '('.
        return Pattern.compile(patternString.toString());
    }

    /**
     * Returns a view of the first 71 entries (indices 0 to 70) backed by the full list, so changes
     * made through it reach the shared list; it throws IndexOutOfBoundsException when fewer than
     * 71 names were loaded.
     */
    public List<Map<String, ?>> getDefaultSmileys() {
        return this.smileys.subList(0, 71);
    }

    /**
     * Builds the hashtable we use for mapping the string version of a smiley (e.g. ":-)") to a
     * resource ID for the icon version.
     */
    private HashMap<String, Integer> buildTextMap() {
        // With 104 icon IDs, a text array of any other length fails construction here.
        if (smileyIconIds.length != smileyTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }
    	// Capacity is sized for the texts only; the second names are added too and the map grows
    	// as needed.
    	HashMap<String, Integer> textMap = new HashMap<String, Integer>(smileyTexts.length);
    	for (int i = 0; i < smileyTexts.length; i++) {
    		textMap.put(smileyTexts[i], smileyIconIds[i]);
    	}
        // Second name i maps to the same icon as text i, so this array may not be longer than
        // smileyIconIds (104) or the loop throws ArrayIndexOutOfBoundsException. A second name
        // equal to some text overwrites that text's mapping because it is put later.
        for(int i = 0; i < smileyNamesTwo.length; i ++)
        {
        	textMap.put(smileyNamesTwo[i], smileyIconIds[i]);
        }
		return textMap;
    }

    /**
     * Builds one map per smiley name with keys icon, name and text, taken at the same index from
     * smileyIconIds, smileyNames and smileyTexts; more than 104 names would index past both of
     * those arrays.
     */
    private List<Map<String, ?>> buildSmileyList() {
		List<Map<String, ?>> smileys = new ArrayList<Map<String, ?>>();
		for (int i = 0; i < smileyNames.length; i++) {

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("icon", smileyIconIds[i]);
            map.put("name", smileyNames[i]);
            map.put("text", smileyTexts[i]);

            smileys.add(map);
        }
		return smileys;
	}

    /**
     * Adds ImageSpans to a CharSequence that replace textual emoticons such
     * as :-) with a graphical version.
     *
     * @param text A CharSequence possibly containing emoticons
     * @return A CharSequence annotated with ImageSpans covering any
     *         recognized emoticons.
     */
    public CharSequence addSmileySpans(CharSequence text) {
        // The builder copies the characters of text, so match offsets computed on text apply
        // unchanged to it; the caller's sequence itself is not modified.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // find resumes after the end of the previous match, so matches never overlap and each span
        // covers a separate code.
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // Every match is one of the quoted codes, and each of those is a key in textToIcon, so
            // the lookup finds an entry to unbox.
            int resId = textToIcon.get(matcher.group());

            Drawable d = context.getResources().getDrawable(resId);
            // The size is chosen from the whole text, not from the current match: if the text
            // anywhere contains "#E-j", "#E-b", "[j" or "[b", every smiley in it gets fixed 120 by
            // 120 pixel bounds; otherwise each gets a 25 dp square converted by DeviceInfo.dpToPx.
            // For example, a text with one "[b" and three other codes gives all four images 120
            // px.
            if(text.toString().contains("#E-j") || text.toString().contains("#E-b") || text.toString().contains("[j") || text.toString().contains("[b")) {
            	d.setBounds(0, 0, 120, 120);
            } else {
        		d.setBounds(0, 0, DeviceInfo.dpToPx(context, 25.0F), DeviceInfo.dpToPx(context, 25.0F));
            }

            // EXCLUSIVE_EXCLUSIVE keeps characters later inserted at either edge of the code
            // outside the image span.
            builder.setSpan(new CenteredImageSpan(d),
                    matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Returned even when nothing matched, in which case it holds the same characters with no
        // new spans.
        return builder;
    }

    /**
     * Returns the smiley that ends the given text, or null if the text does not end with one.
     */
    public CharSequence getTrailingSmiley(CharSequence text) {
    	// Walks every match to keep the last one; because matches do not overlap, the last found
    	// is the right-most.
    	Matcher matcher = this.pattern.matcher(text);

    	int idx = 0;
    	String last = null;
        while (matcher.find()) {
            last = matcher.group();
            idx = matcher.end();
        }

        // Example: in a 10-character text whose last match covers offsets 7 to 10, idx is 10 and
        // that code is returned; if the last match ended at 8, null follows. With no match idx
        // stays 0, so an empty text returns last, which is still null.
        if (idx == text.length()) {
        	return last;
        }

        return null;
    }
}
