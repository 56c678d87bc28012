/*
 * Describes two attribute sets as int arrays of attribute ids, plus index constants into those
 * arrays. Each index names the position of the matching R$attr value. LabelText[0] is 2130968905,
 * R$attr.contentText, and LabelText[1] is R$attr.labelText. For VerificationCodeInputView, index 0
 * holds box and index 8 holds padding. The order is box, box_bg_focus, box_bg_normal,
 * child_h_padding, child_height, child_v_padding, child_width, inputType, padding.
 */
package com.garnerix.user;

public final class R$styleable {
    public static final int LabelText_contentText = 0;
    public static final int LabelText_labelText = 1;
    public static final int[] LabelText;
    public static final int VerificationCodeInputView_box;
    public static final int VerificationCodeInputView_box_bg_focus;
    public static final int VerificationCodeInputView_box_bg_normal;
    public static final int VerificationCodeInputView_child_h_padding;
    public static final int VerificationCodeInputView_child_height;
    public static final int VerificationCodeInputView_child_v_padding;
    public static final int VerificationCodeInputView_child_width;
    public static final int VerificationCodeInputView_inputType;
    /**
     * Keep this 8 in step with the array's ninth entry, R$attr.padding, whenever entries are
     * reordered.
     */
    public static final int VerificationCodeInputView_padding = 8;
    public static final int[] VerificationCodeInputView;

    static {
        VerificationCodeInputView_box = 0;
        VerificationCodeInputView_box_bg_focus = 1;
        VerificationCodeInputView_box_bg_normal = 2;
        VerificationCodeInputView_child_h_padding = 3;
        VerificationCodeInputView_child_height = 4;
        VerificationCodeInputView_child_v_padding = 5;
        VerificationCodeInputView_child_width = 6;
        VerificationCodeInputView_inputType = 7;
        // The arrays are built during class initialization. Moving an entry to a new position
        // requires changing its index constant to match.
        LabelText = new int[]{2130968905, 2130969248};
        VerificationCodeInputView = new int[]{2130968740, 2130968752, 2130968753, 2130968805, 2130968806, 2130968807,
                2130968808, 2130969158, 2130969487};
    }

    private R$styleable() {}
}
