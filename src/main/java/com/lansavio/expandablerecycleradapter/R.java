package com.lansavio.expandablerecycleradapter;

public final class R {
	public static final class attr {
		public static final int layoutManager = 2130772417;
		public static final int reverseLayout = 2130772419;
		public static final int spanCount = 2130772418;
		public static final int stackFromEnd = 2130772420;
	}
	public static final class dimen {
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361919;
		public static final int item_touch_helper_swipe_escape_max_velocity = 2131361920;
		public static final int item_touch_helper_swipe_escape_velocity = 2131361921;
	}
	public static final class id {
		public static final int item_touch_helper_previous_elevation = 2131689483;
	}
	public static final class string {
		public static final int app_name = 2131296307;
	}
	public static final class styleable {
		/**
		 * Attributes that can be used with a RecyclerView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>android:orientation</code></td><td></td></tr>
		 * <tr><td><code>{@link #RecyclerView_android_descendantFocusability android:descendantFocusability}</code></td><td></td></tr>
		 * <tr><td><code>{@link #RecyclerView_layoutManager com.lansavio.expandablerecycleradapter:layoutManager}</code></td><td></td></tr>
		 * <tr><td><code>{@link #RecyclerView_reverseLayout com.lansavio.expandablerecycleradapter:reverseLayout}</code></td><td></td></tr>
		 * <tr><td><code>{@link #RecyclerView_spanCount com.lansavio.expandablerecycleradapter:spanCount}</code></td><td></td></tr>
		 * <tr><td><code>{@link #RecyclerView_stackFromEnd com.lansavio.expandablerecycleradapter:stackFromEnd}</code></td><td></td></tr>
		 * </table>
		 * @see #RecyclerView_android_orientation
		 * @see #RecyclerView_android_descendantFocusability
		 * @see #RecyclerView_layoutManager
		 * @see #RecyclerView_reverseLayout
		 * @see #RecyclerView_spanCount
		 * @see #RecyclerView_stackFromEnd
		 */
		public static final int[] RecyclerView = {
			0x010100c4, 0x010100f1, 0x7f0101c1, 0x7f0101c2,
			0x7f0101c3, 0x7f0101c4
		};
		/**
		  * <p>Must be one of the following constant values.</p>
		  * <table>
		  * <colgroup align="left" />
		  * <colgroup align="left" />
		  * <colgroup align="left" />
		  * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
		  * <tr><td><code>horizontal</code></td><td>0</td><td></td></tr>
		  * <tr><td><code>vertical</code></td><td>1</td><td></td></tr>
		  * </table>
		  * 
		  * @attr ref android.R.styleable#RecyclerView_android_orientation
		  */
		public static final int RecyclerView_android_orientation = 0;
		/**
		  * <p>Must be one of the following constant values.</p>
		  * <table>
		  * <colgroup align="left" />
		  * <colgroup align="left" />
		  * <colgroup align="left" />
		  * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
		  * <tr><td><code>beforeDescendants</code></td><td>0x20000</td><td></td></tr>
		  * <tr><td><code>afterDescendants</code></td><td>0x40000</td><td></td></tr>
		  * <tr><td><code>blocksDescendants</code></td><td>0x60000</td><td></td></tr>
		  * </table>
		  * 
		  * @attr ref android.R.styleable#RecyclerView_android_descendantFocusability
		  */
		public static final int RecyclerView_android_descendantFocusability = 1;
		/**
		  * <p>
		  * Use the <code>layoutManager</code> attribute to set the <code>RecyclerView.LayoutManager</code> and specify its configuration parameters. The accepted values are the canonical class name of an <code>RecyclerView.LayoutManager</code> or one of the following <code>LayoutManager</code>s included in the support library: <ul>
		  * <li>GridLayoutManager</li>
		  * <li>LinearLayoutManager</li>
		  * <li>StaggeredGridLayoutManager</li>
		  * </ul>
		  * </p>
		  * 
		  * @attr ref android.support.v7.recyclerview.R.styleable#RecyclerView_layoutManager
		  */
		public static final int RecyclerView_layoutManager = 2;
		/**
		  * <p>When using the <code>GridLayoutManager</code> this attribute controls the number of columns. When using the <code>StaggeredGridLayoutManager</code> this attribute controls the number of rows.
		  * </p>
		  * 
		  * @attr ref android.support.v7.recyclerview.R.styleable#RecyclerView_spanCount
		  */
		public static final int RecyclerView_spanCount = 3;
		/**
		  * <p>When using the <code>LinearLayoutManager</code>, use this attribute to control the <code>reverseLayout</code> parameter of the layout manager. When using the <code>GridLayoutManager</code>, this attribute controls the <code>reverseLayout</code> parameter of the layout manager and also changes the rendering order as described in setReverseLayout. When using the <code>StaggeredGridLayoutManager</code>, this attribute controls the <code>reverseLayout</code> parameter of the layout manager and also changes the direction in which views are laid out. The attribute is ignored for custom LayoutManagers.
		  * </p>
		  * 
		  * @attr ref android.support.v7.recyclerview.R.styleable#RecyclerView_reverseLayout
		  */
		public static final int RecyclerView_reverseLayout = 4;
		/**
		  * <p>When using the <code>LinearLayoutManager</code>, use this attribute to control the <code>stackFromEnd</code> parameter of the layout manager. The attribute is ignored for all other LayoutManagers.
		  * </p>
		  * 
		  * @attr ref android.support.v7.recyclerview.R.styleable#RecyclerView_stackFromEnd
		  */
		public static final int RecyclerView_stackFromEnd = 5;
	};
}
