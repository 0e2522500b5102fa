package ru.selmevo.belyaev.game.puzzle2048;

public final class R {
	public static final class anim {
		public static final int animation = 2130968576;
	}

	public static final class attr {
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2131099648;
		public static final int activity_vertical_margin = 2131099649;
	}

	public static final class drawable {
		public static final int about = 2130837504;
		public static final int gradient = 2130837505;
		public static final int gradient128 = 2130837506;
		public static final int gradient16 = 2130837507;
		public static final int gradient2 = 2130837508;
		public static final int gradient2048 = 2130837509;
		public static final int gradient32 = 2130837510;
		public static final int gradient4 = 2130837511;
		public static final int gradient64 = 2130837512;
		public static final int gradient8 = 2130837513;
		public static final int ic_launcher = 2130837514;
		public static final int icon = 2130837515;
		public static final int music = 2130837516;
		public static final int music_off = 2130837517;
		public static final int star = 2130837518;
		public static final int texture = 2130837519;
	}

	public static final class id {
		public static final int action_settings = 2131361814;
		public static final int btnAbout = 2131361793;
		public static final int btnMusic = 2131361794;
		public static final int btnRate = 2131361795;
		public static final int tableLayout = 2131361796;
		public static final int textView0 = 2131361798;
		public static final int textView1 = 2131361799;
		public static final int textView10 = 2131361808;
		public static final int textView11 = 2131361809;
		public static final int textView12 = 2131361810;
		public static final int textView13 = 2131361811;
		public static final int textView14 = 2131361812;
		public static final int textView15 = 2131361813;
		public static final int textView2 = 2131361800;
		public static final int textView3 = 2131361801;
		public static final int textView4 = 2131361802;
		public static final int textView5 = 2131361803;
		public static final int textView6 = 2131361804;
		public static final int textView7 = 2131361805;
		public static final int textView8 = 2131361806;
		public static final int textView9 = 2131361807;
		public static final int tvBestScore = 2131361797;
		public static final int tvScores = 2131361792;
	}

	public static final class layout {
		public static final int about = 2130903040;
		public static final int game = 2130903041;
	}

	public static final class menu {
		public static final int main = 2131296256;
	}

	public static final class raw {
		public static final int sound1 = 2131034112;
	}

	public static final class string {
		public static final int about_text = 2131230720;
		public static final int about_title = 2131230721;
		public static final int action_settings = 2131230722;
		public static final int app_name = 2131230723;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131165184;
		public static final int AppTheme = 2131165185;
	}
}
