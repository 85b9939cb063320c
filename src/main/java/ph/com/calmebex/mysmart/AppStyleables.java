package ph.com.calmebex.mysmart;

import smart.services.android.widget.R;

/**
 * Attribute sets of the custom views (res/values/attrs_base.xml), in the index order the views
 * read them; the attribute ids ascend in that order, as obtainStyledAttributes needs.
 */
public final class AppStyleables {

    private AppStyleables() {
    }

    public static final class Styleables {

        private Styleables() {
        }

        /** 0 icon, 1 hint, 2 editable, 3 separator visible, 4 title. */
        public static final int[] ProfileItem = {
                R.attr.piIcon, R.attr.piHint, R.attr.piEditable, R.attr.piSeparator, R.attr.piTitle
        };

        /** 0 separator visible, 1 title. */
        public static final int[] SingleListItem = {R.attr.sliSeparator, R.attr.sliTitle};

        /** 0 clickable. */
        public static final int[] VipBadge = {R.attr.vbClickable};

        /** 0 background colour, 1 title. */
        public static final int[] ViewDatePicker = {R.attr.vdpBackground, R.attr.vdpTitle};
    }
}
