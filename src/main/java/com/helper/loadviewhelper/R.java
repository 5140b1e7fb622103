package com.helper.loadviewhelper;

public final class R {
	private R() {}

	public static final class layout {
		private layout() {
		}
		public static final int load_empty = 2131296324;
		public static final int load_error = 2131296325;
		public static final int load_ing = 2131296326;
	}

	public static final class string {
		private string() {
		}
		public static final int action_settings = 2131427399;
		public static final int app_name = 2131427403;
		public static final int hello_world = 2131427408;
		public static final int load_Is_in_loading = 2131427409;
		public static final int load_no_data = 2131427413;
		public static final int load_fail_to_load = 2131427411;
		public static final int tautology = 2131427435;
		public static final int title_activity_example1 = 2131427436;
		public static final int title_activity_example2 = 2131427437;
		public static final int title_activity_simple = 2131427438;
	}

	public static final class style {
		private style() {
		}
		public static final int AppBaseTheme = 2131492871;
		public static final int AppTheme = 2131492872;
	}

	public static final class id {
		private id() {
		}
		public static final int load_empty_id_text = 2131165415;
		public static final int load_empty_id_btn = 2131165414;
		public static final int load_error_id_btn = 2131165416;
		public static final int load_error_id_text = 2131165417;
		public static final int load_ing_id_text = 2131165418;
	}

	public static final class drawable {
		private drawable() {
		}
		public static final int ic_launcher = 2131099780;
	}
}
