/*
 * Fixed set of personal titles offered as spinner items. Each constant pairs a numeric id with the
 * text shown to the user; the id is exposed as the spinner item id and the text as the display
 * string. No constant has an icon or subtitle, and none reports itself as selected.
 */
package com.alvovo.widget.customview;

import android.graphics.drawable.Drawable;

import com.alvovo.widget.spinner.IZSpinnerItem;

public enum PersonNameTitle implements IZSpinnerItem {

    /**
     * Ids run from 0 to 39 in declaration order, so each id equals the constant's ordinal.
     */
    Mr(0, "Mr"),
    Mrs(1, "Ms"),
    Ms(2, "Mrs"),
    DrM(3, "Dr(M)"),
    DrF(4, "Dr(F)"),
    Sir(5, "Sir"),
    Lord(6, "Lord"),
    Lady(7, "Lady"),
    Rev(8, "Rev"),
    ProfM(9, "Prof(M)"),
    ProfF(10, "Prof(F)"),
    CaptM(11, "Capt(M)"),
    CaptF(12, "Capt(F)"),
    HonM(13, "Hon(M)"),
    HonF(14, "Hon(F)"),
    GenM(15, "Gen(M)"),
    GenF(16, "Gen(F)"),
    SenM(17, "Sen(M)"),
    SenF(18, "Sen(F)"),
    ColM(19, "Col(M)"),
    ColF(20, "Col(F)"),
    SgtM(21, "Sgt(M)"),
    SgtF(22, "Sgt(F)"),
    Fr(23, "Fr"),
    Br(24, "Br"),
    Sr(25, "Sr"),
    LtM(26, "Lt(M)"),
    LtF(27, "Lt(F)"),
    MajM(28, "Maj(M)"),
    MajF(29, "Maj(F)"),
    CommM(30, "Comm(M)"),
    CommF(31, "Comm(F)"),
    JUDGM(32, "JUDG(M)"),
    JUDGF(33, "JUDG(F)"),
    JSTCM(34, "JSTC(M)"),
    JSTCF(35, "JSTC(F)"),
    Dame(36, "Dame"),
    ML(37, "ML"),
    HRHM(38, "HRH(M)"),
    HRHF(39, "HRH(F)");

    private int id;
    private String title;

    PersonNameTitle(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * The id is returned as decimal text, for example Sir gives "5".
     */
    @Override
    public String getItemId() {
        return String.valueOf(id);
    }

    @Override
    public String getDisplayString() {
        return title;
    }

    /**
     * No icons are supplied in either state, so the spinner shows text only.
     */
    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    public Drawable getSelectedDrawable(boolean b) {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public boolean isSelected() {
        return false;
    }
}
