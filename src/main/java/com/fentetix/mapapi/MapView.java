/*
 * A map widget that hosts a WebView running a bundled JavaScript map page and keeps a Java-side
 * MapState copy of zoom, type, center and display flags. Most setters write to mapState first and,
 * only once ready is true, push the new value to the page through jsBridge with a script addressed
 * by this view's map id, so calls made before readiness only change state. The constructor builds
 * the helper objects, configures and loads the WebView, and registers the named JS message
 * handlers. fireReady notifies the overlays and then the ready listener, while saveState and
 * restoreState carry the center and zoom across a Bundle.
 */
package com.fentetix.mapapi;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.List;

// MapView - 提供地图显示的控件
public class MapView extends ViewGroup implements MapInterface {
	/**
	 * Comes from JsBridge.createMapId and is the key used in the page-side AMK lookup in every
	 * scripted setter.
	 */
	private String mapId = null;
	JsBridge jsBridge = null;
	WebView webView = null;
	MapState mapState = null;
	Context context;
	/**
	 * Gates the script pushes in the setters; fitBounds, evaluateJs and loadCss send their scripts
	 * without checking it.
	 */
	boolean ready = false;
	String apiKey;
	private Runnable readyListener = null;
	private boolean offline = false;
	private MapConfig config = null;
	MapController controller;
	private ViewportManager viewport;
	/**
	 * The Bundle keys carry the class name as a prefix so they do not collide with other entries
	 * the host stores in the same Bundle.
	 */
	private static final String KEY_CENTER_X = MapView.class.getName() + ".centerX";
	private static final String KEY_CENTER_Y = MapView.class.getName() + ".centerY";
	private static final String KEY_ZOOM_LEVEL = MapView.class.getName() + ".zoomLevel";
	List overlays;
	View.OnTouchListener touchListener;
	View.OnClickListener clickListener = null;
	Localizer localizer = null;
	OverlayManager overlayManager;

	/**
	 * 设置缩放级别
	 * 
	 * @param level 缩放级别
	 */
	void setZoom2(int level) {
		// The zoom is read back after setting, so the script carries whatever MapState stored
		// rather than the raw argument.
		mapState.setZoom(level);
		int zoom2 = mapState.getZoom();
		if (ready) {
			jsBridge.execute("AMK['" + getMapId() + "'].setZoom(" + zoom2 + ")");
		}
	}

	/**
	 * 获取当前缩放级别
	 * 
	 * @return 当前缩放级别
	 */
	public int getZoom() {
		return mapState.getZoom();
	}

	/**
	 * 获取当前地图支持的缩放级别范围的最大值
	 * 
	 * @return 缩放级别范围的最大值
	 */
	public int getMaxZoom() {
		// A fixed value that does not depend on the map type or on MapState.
		return 18;
	}

	/**
	 * 获取地图中心对应的地理坐标
	 * 
	 * @return 地图中心对应的地理坐标
	 */
	public GeoPoint getCenter() {
		return mapState.getCenter();
	}

	/**
	 * 获取地图中心点对应的像素坐标
	 * 
	 * @return 地图中心点对应的像素坐标
	 */
	public PixelPoint getCenterPixel() {

		return Projection.toPixel(mapState.getCenter());
	}

	/**
	 * 获取地图显示的范围
	 * 
	 * @return 地图显示的范围
	 */
	public MapBounds getBounds() {

		return mapState.getBounds();
	}
	

	/**
	 * 获取地图样式
	 * 
	 * @return 字符串，"roadmap"表示普通地图，"satellite"表示卫星图
	 */
	public String getMapType() {
		return mapState.getMapType();
	}


	/**
	 * 判断当前是否显示实时路况
	 * 
	 * @return 当前是否显示实时路况
	 */
	public boolean isTrafficEnabled() {
		return mapState.isTrafficEnabled();
	}
	
	/**
	 * 是否支持地图旋转 
	 * 
	 * 始终返回false
	 * 
	 */
	public boolean isRotateEnabled(){
		return false;
	}

	/**
	 * Only the state flag changes; no script is sent to the page.
	 */
	public void setScrollEnabled(boolean scrollEnabled) {
		mapState.scrollEnabled=scrollEnabled;
	}
	
	public boolean isOverlayEnabled() {

		return mapState.overlayEnabled;
	}

	/**
	 * 设置是否显示叠加层
	 * 
	 * @param overlayEnabled
	 */
	public void setOverlayEnabled(boolean overlayEnabled) {
		mapState.overlayEnabled = overlayEnabled;
		if (this.isReady()) {
			// When enabled, installs a URL builder for overlay slot 1 that drops the first two
			// elements of the argument array and joins the rest with slashes; disabling passes
			// null for the same slot.
			if (overlayEnabled) {
				this
						.evaluateJs(
								"_m.setOverlay(1,function(a){a.shift();a.shift();return 'http://traffic.map.example/ssjt3/lkt/'+a.join('/')+'.png'})");
			} else {
				this.evaluateJs("_m.setOverlay(1,null)");
			}
		}
	}
	
	/**
	 * 判断地图平移功能是否可用
	 * 
	 * @return 地图平移功能是否可用
	 */
	public boolean isDraggable() {

		return mapState.draggable;
	}

	/**
	 * 设置地图样式
	 * 
	 * @param type "roadmap"表示普通地图，"satellite"表示卫星图
	 */
	public void setMapType(String type) {
		mapState.setMapType(type);
		// Sends the type held by MapState after setting it, for the same reason as the zoom
		// setter.
		String mapType = mapState.getMapType();
		if (ready) {
			jsBridge.execute("AMK['" + getMapId() + "'].setMapTypeId('"
					+ mapType + "')");
		}
	}

	/**
	 * 设置是否显示卫星图
	 * 
	 * @param satellite true显示卫星图，false显示普通地图
	 */
	public void setSatellite(boolean satellite) {
		// Maps the boolean onto the two type strings that setMapType accepts.
		setMapType(satellite ? "satellite" : "roadmap");
	}

	/**
	 * 设置地图是否支持平移
	 * 
	 * @param draggable true支持平移，false禁用平移
	 */
	public void setDraggable(boolean draggable) {
		mapState.draggable = draggable;
		if (ready) {
			jsBridge.execute("AMK['" + getMapId()
					+ "'].setOptions({draggable:" + draggable + "})");
		}
	}

	/**
	 * 设置是否显示缩放控件
	 * 
	 * @param zoomControlsShown true显示缩放控件，false不显示缩放控件
	 */
	public void setZoomControlsShown(boolean zoomControlsShown) {
		mapState.zoomControlsShown = zoomControlsShown;
		if (ready) {
			jsBridge.execute("AMK['" + getMapId()
					+ "'].displayZoomControls(" + zoomControlsShown + ")");
		}
	}

	public void showZoomControls(boolean b) {
		this.setZoomControlsShown(true);		
	}
	
	/**
	 * 判断是否显示缩放控件
	 * 
	 * @return 是否显示缩放控件
	 */
	public boolean isZoomControlsShown() {
		return mapState.zoomControlsShown;
	}

	/**
	 * 判断要不要显示定位图标
	 * 
	 * @return 是否显示定位图标
	 */
	public boolean isLocalizerShown() {
		return mapState.localizerShown;
	}

	/**
	 * 设置是否显示定位图标，地图就绪时同时停止并释放定位组件
	 * 
	 * @param localizerShown true显示定位图标，false不显示定位图标
	 */
	public void setLocalizerShown(boolean localizerShown) {
		mapState.localizerShown = localizerShown;
		if (ready) {
			jsBridge.execute("AMK['" + getMapId()
					+ "'].displayLocalizer(" + localizerShown + ")");
			// When the map is ready, the localizer is stopped, released and taken out of the
			// overlays whichever way the flag was set; any exception is printed and swallowed, so
			// the state and script change still stand.
			try {
				if (localizer != null) {
					localizer.stop();
					localizer.release();
					overlays.remove(localizer);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 移动并缩放地图，使指定的地图范围在可见区域内
	 * 
	 * @param bounds 地图需要显示的范围
	 */
	public void fitBounds(MapBounds bounds) {
		// Addressed to the page object _m rather than by map id, and sent even before the map is
		// ready.
		jsBridge.execute("_m.fitBounds(" + bounds.toJsString() + ")");
	}

	/**
	 * 设置离线状态，并切换底图瓦片路径
	 * 
	 * @param offline 离线状态
	 */
	public void setSeamless(boolean offline) {
		// The flag is stored before the early returns, so it is remembered even when the map is
		// not ready or the config reports seamless data as unavailable.
		this.offline = offline;
		if (!this.isReady())
			return;
		if (!config.isSeamlessAvailable())
			return;
		if (!this.offline) {
			this.evaluateJs("sogou.maps.Util.MapConfig[2][0][0]='http://127.0.0.1:"
					+ this.config.port + "/seamless1/';");
		} else {
			this
					.evaluateJs("sogou.maps.Util.MapConfig[2][0][0]='http://p{MOD3}.map.example/seamless1/';");
		}
		// After the base path entry is replaced, this call asks the page to pick up the new path.
		this.evaluateJs("_m.baseTilePath_changed()");
	}

	/**
	 * 返回关联的 MapController 对象
	 * 
	 * @return MapController 对象
	 */
	public MapController getController() {
		return this.controller;
	}

	/**
	 * 返回地图的覆盖物列表
	 * 
	 * @return 覆盖物列表
	 */
	public final List getOverlays() {
		return overlays;
	}


	@Override
	public String getMapId() {
		return mapId;
	}

	/**
	 * MapView 是否处理就绪状态
	 * 
	 * @return 就绪返回 true，加载中返回 false
	 */
	public boolean isReady() {
		return ready;
	}

	/**
	 * 地图就绪时执行的代码。在 MapView 所有组件加载完成时执行。
	 */
	final void fireReady() {
		// Overlays are visited in list order and null entries are skipped; all overlays are
		// notified before the ready listener runs.
		for (int i = 0; i < overlays.size(); i++) {
			Overlay overlay = (Overlay) overlays.get(i);
			if (overlay != null)
				overlay.onMapReady();
		}
		if (readyListener != null) {
			readyListener.run();
		}
	}

	/**
	 * 注册 JavaScript 消息处理器
	 * 
	 * @param handlerName
	 *            处理器名称
	 * @param handler
	 *            处理器
	 */
	void registerJsHandler(String handlerName, Handler handler) {
		jsBridge.register(handlerName, handler);
	}

	/**
	 * 注销 JavaScript 消息处理器
	 * 
	 * @param handlerName
	 *            处理器名称
	 */
	void removeJsHandler(String handlerName) {
		jsBridge.unregister(handlerName);
	}

	/**
	 * 获取 MapView 对象
	 * 
	 * @return MapView 对象
	 */
	@Override
	public MapView getMapView() {
		return this;
	}

	public void setOnReadyListener(Runnable runnable) {
		readyListener = runnable;
	}

	/**
	 * 获取视口状态
	 * 
	 * @return 视口状态
	 */
	public ViewportState getViewport() {
		return viewport;
	}

	/**
	 * 获取地图像素宽度
	 * 
	 * @return 像素宽度
	 */
	public int getPixelWidth() {
		MapBounds mapBound = getBounds();
		// Both corners of the bounds are projected to pixels and the absolute difference is taken,
		// so corner order does not matter; for example, x values of 1000 and 1480 give a width of
		// 480.
		return Math.abs(Projection.toPixel(mapBound.getTopLeft()).getX()
				- Projection.toPixel(mapBound.getBottomRight()).getX());
	}

	/**
	 * 获取地图像素高度
	 * 
	 * @return 像素高度
	 */
	public int getPixelHeight() {
		MapBounds mapBound = getBounds();
		return Math.abs(Projection.toPixel(mapBound.getTopLeft()).getY()
				- Projection.toPixel(mapBound.getBottomRight()).getY());
	}

	/**
	 * 构造一个 MapView 对象
	 * 
	 * @param context
	 *            程序上下文
	 * @param attrs
	 *            属性
	 * @param defStyle
	 *            样式
	 */
	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			// Only set when attributes are present; the String constructor passes null attrs and
			// assigns the key afterwards.
			this.apiKey = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android", "apiKey");
		}
		this.context = context;
		// The viewport, controller and overlay list receive this while construction is still
		// running, before mapState exists; mapState is created before the overlay manager and the
		// WebView, which also receive this.
		this.viewport = new ViewportManager(this);
		this.controller = new MapController(this);
		this.overlays = new OverlayList(this);
		this.mapId = JsBridge.createMapId();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// -1 is the value of RelativeLayout.TRUE, which pins the WebView to the parent's left and
		// top edges.
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		mapState = new MapState(this);
		this.overlayManager = new OverlayManager(this);
		webView = new MapWebView(this, context);
		webView.setLayoutParams(lp);
		webView.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setFocusable(false);
		webView.setClickable(true);
		webView.setLongClickable(true);
		webView.setMapTrackballToArrowKeys(true);
		webView.setSaveEnabled(false);
		this.addView(webView);
		WebSettings s = webView.getSettings();

		s.setJavaScriptEnabled(true);
		s.setAllowFileAccess(true);
		s.setSupportZoom(false);
		s.setBuiltInZoomControls(false);
		s.setJavaScriptCanOpenWindowsAutomatically(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setOnTouchListener(new MapTouchListener(this));
		this.config = new MapConfig();
		// The context is cast to Activity to read the display metrics, so a context that is not an
		// Activity throws ClassCastException here.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(
				dm);
		int densityDpi = dm.densityDpi;
		this.jsBridge = new JsBridge(this);
		this.jsBridge.init();
		this.webView.loadUrl("file:///android_asset/sogoumap/index.html");
		// At this point offline still holds its initial false, so offlinemap is written as true
		// along with the port, the screen density and the platform SDK level.
		this.evaluateJs(new StringBuilder("window.offlinemap=").append(
				this.offline ? false : true).append(";window.port=").append(
				this.config.port).append(";window.densityDpi=")
				.append(densityDpi).append(";window.SDKVersion=").append(Build.VERSION.SDK_INT)
				.toString());
		// Handler names must match the message names the page sends through the bridge.
		this.jsBridge.register("finishload", new FinishLoadListener(this));
		this.jsBridge.register("LocalizerClick", new LocalizerClickListener(
				this));
		this.clickListener = new MapClickListener(this);
		this.jsBridge.register("updateMapStatusFromJSONObject",
				new MapStatusListener(this));

	}

	/**
	 * 构造一个 MapView 对象
	 * 
	 * @param context
	 *            程序上下文
	 * @param attrs
	 *            属性
	 */
	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.mapViewStyle);
	}

	/**
	 * 构造一个 MapView 对象
	 * 
	 * @param context
	 *            程序上下文
	 * @param apiKey
	 *            密钥
	 */
	public MapView(Context context, String apiKey) {
		// Assigned after delegation so it replaces the null that the attribute-less constructor
		// leaves behind.
		this(context, null, android.R.attr.mapViewStyle);
		this.apiKey = apiKey;
	}

	/**
	 * 执行 JavaScript 代码，控制地图
	 * 
	 * @param js
	 *            JavaScript 代码
	 */
	public void evaluateJs(String js) {
		jsBridge.execute(js);
	}

	/**
	 * 执行CSS代码，改变地图样式
	 * 
	 * @param css CSS样式
	 */
	public void loadCss(String css) {
		// Backslashes are doubled first so the backslashes added for quotes and line breaks are
		// not doubled again; for example a'b becomes a\'b inside the single-quoted JS string.
		css = css.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
		jsBridge.execute("sogou.maps.Util._loadCssText('" + css + "')");
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			// Every child is laid out at the origin with this view's full width and height.
			view.layout(0, 0, r - l, b - t);
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 恢复状态
	 * 
	 * @param savedInstanceState
	 *            状态
	 */
	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return;
		}

		if (controller == null) {
			return;
		}
		// Integer.MAX_VALUE serves as a missing-value sentinel; the center is applied only when
		// both coordinates were saved, and the zoom is applied only when it was saved.
		double xmin = Integer.MAX_VALUE;
		double x = savedInstanceState.getDouble(KEY_CENTER_X, xmin);

		double y = savedInstanceState.getDouble(KEY_CENTER_Y, xmin);
		if ((x != xmin) && (y != xmin)) {
			controller.setCenter(new GeoPoint(x, y));
		}

		int zoom = savedInstanceState.getInt(KEY_ZOOM_LEVEL,
				Integer.MAX_VALUE);
		if (zoom != Integer.MAX_VALUE) {
			controller.setZoom(zoom);
		}

	}

	public void saveState(Bundle outState) {
		// The X key holds longitude and the Y key latitude, and restoreState passes them back to
		// GeoPoint in the same order.
		outState.putDouble(KEY_CENTER_X, this.getCenter().getLongitude());
		outState.putDouble(KEY_CENTER_Y, this.getCenter().getLatitude());
		outState.putInt(KEY_ZOOM_LEVEL, this.getZoom());
	}

	/**
	 * 设置地图点击事件的监听器
	 * 
	 * @param l
	 *            监听器
	 */
	public void setMapClickListener(View.OnClickListener l) {
		clickListener = l;
	}

	/**
	 * 设置地图的触摸事件监听器
	 * 
	 * @param l
	 *            触摸事件监听器
	 */
	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		// The listener is only stored in the package-visible field rather than attached to this
		// view, while the WebView keeps its own MapTouchListener.
		touchListener = l;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The config is shut down and the WebView destroyed before the localizer is stopped and
		// released, and the superclass detach runs last.
		config.shutdown();
		webView.destroy();
		if (localizer != null) {
			localizer.stop();
			localizer.release();
		}
		super.onDetachedFromWindow();
	}
	/**
	 * Marker2 overlays go through the overlay manager and not through the list returned by
	 * getOverlays.
	 */
	public boolean addOverlay(Marker2 overlay) {
		return this.overlayManager.add(overlay);
	}
	
	public boolean removeOverlay(Marker2 overlay) {
		return this.overlayManager.remove(overlay);
	}
	
	public void clearOverlays() {
		this.overlayManager.clear();
	}
}
