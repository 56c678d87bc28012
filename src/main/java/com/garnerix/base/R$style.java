/*
 * Int IDs for the style and theme resources, applied through calls such as setTheme or as the
 * defStyleRes argument of a view constructor. Android writes dots in a style name as underscores
 * in these field names, so a name like AppTheme_Black may come from either a dotted or an
 * underscored style name. In Android, a dotted style name inherits from the part before the dot
 * unless a parent is given explicitly. All members are static final ints, so the class holds no
 * state and needs no call order.
 */
package com.garnerix.base;

public final class R$style {
    public static final int ActivityDialogStyle = 2131886082;
    public static final int AnimBottom = 2131886088;
    public static final int AnimCenter = 2131886089;
    public static final int AnimRight = 2131886090;
    public static final int AppTheme = 2131886096;
    /**
     * AppTheme and AppTheme_Black have separate IDs; applying one theme never switches to the
     * other, so each must be named explicitly where it is used.
     */
    public static final int AppTheme_Black = 2131886097;
    public static final int AutoMatch = 2131886098;
    /**
     * The _Horizontal and _Vertical variants of AutoMatch, like those of the other size-pair
     * styles below, are separate entries; a change to a base style reaches its variants through
     * style inheritance, not through these IDs.
     */
    public static final int AutoMatch_Horizontal = 2131886099;
    public static final int AutoMatch_Vertical = 2131886100;
    public static final int AutoWrap = 2131886101;
    public static final int AutoWrap_Horizontal = 2131886102;
    public static final int AutoWrap_Vertical = 2131886103;
    public static final int CalendarTextStyle = 2131886330;
    public static final int CheckBoxStyle = 2131886335;
    public static final int CityTabStyle = 2131886336;
    public static final int CommonDialog = 2131886337;
    public static final int Corner10dpStyle = 2131886338;
    public static final int Corner4dpStyle = 2131886339;
    public static final int Corner8dpStyle = 2131886340;
    public static final int CornerTop8dpStyle = 2131886341;
    public static final int DividerFixedHeight = 2131886342;
    public static final int DividerFixedWidth = 2131886343;
    public static final int DividerFixedWidth_MarginTopBottom = 2131886344;
    public static final int FourCornerStyle = 2131886349;
    public static final int FullBtnStyle = 2131886350;
    /**
     * H1 through H6 plus H6_BOLD give seven distinct heading-style IDs.
     */
    public static final int H1 = 2131886351;
    public static final int H2 = 2131886352;
    public static final int H3 = 2131886353;
    public static final int H4 = 2131886354;
    public static final int H5 = 2131886355;
    public static final int H6 = 2131886356;
    public static final int H6_BOLD = 2131886357;
    public static final int HomeTabStyle = 2131886358;
    public static final int LabelContentTextStyle = 2131886360;
    public static final int LabelTitleTextStyle = 2131886361;
    public static final int LightDialog = 2131886362;
    public static final int LightProgressDialog = 2131886363;
    public static final int MatchAuto = 2131886367;
    public static final int MatchAuto_Horizontal = 2131886368;
    public static final int MatchAuto_Vertical = 2131886369;
    public static final int MatchMatch = 2131886370;
    public static final int MatchMatch_Common = 2131886371;
    public static final int MatchMatch_Horizontal = 2131886372;
    public static final int MatchMatch_Vertical = 2131886373;
    public static final int MatchMatch_Vertical_Common = 2131886374;
    public static final int MatchOne = 2131886375;
    public static final int MatchWrap = 2131886376;
    public static final int MatchWrap_Common = 2131886377;
    public static final int MatchWrap_Horizontal = 2131886378;
    public static final int MatchWrap_Vertical = 2131886379;
    public static final int MyDialogStyle = 2131886391;
    public static final int OneMatch = 2131886394;
    public static final int SearchHeaderEtStyle = 2131886435;
    public static final int SearchHeaderStyle = 2131886436;
    public static final int SplashTheme = 2131886461;
    /**
     * T1 to T4 each come in _Medium and _Regular forms, eight IDs in all.
     */
    public static final int T1_Medium = 2131886463;
    public static final int T1_Regular = 2131886464;
    public static final int T2_Medium = 2131886465;
    public static final int T2_Regular = 2131886466;
    public static final int T3_Medium = 2131886467;
    public static final int T3_Regular = 2131886468;
    public static final int T4_Medium = 2131886469;
    public static final int T4_Regular = 2131886470;
    public static final int TabLayoutTextStyle = 2131886471;
    public static final int TextItemRightStyle = 2131886573;
    public static final int WeightMatch = 2131886700;
    public static final int WrapAuto = 2131886907;
    public static final int WrapAuto_Horizontal = 2131886908;
    public static final int WrapAuto_Vertical = 2131886909;
    public static final int WrapMatch = 2131886910;
    public static final int WrapMatch_Horizontal = 2131886911;
    public static final int WrapMatch_Vertical = 2131886912;
    public static final int WrapWrap = 2131886913;
    public static final int WrapWrap_Horizontal = 2131886914;
    public static final int WrapWrap_Vertical = 2131886915;
    /**
     * These lowercase names share the same int ID space as the capitalised ones above, and their
     * values continue the rising order.
     */
    public static final int activityAnimation1 = 2131886916;
    public static final int commonRecyclerView = 2131886919;
    public static final int roundedCornerStyle = 2131886923;

    /**
     * Private, so the class cannot be instantiated and the IDs are reached only statically.
     */
    private R$style() {
    }
}
