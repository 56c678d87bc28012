/*
 * Gathers shared helpers for view visibility, debounced clicks, dp conversion, Glide image
 * loading, toasts and Snackbars, debug logging, and two families of network requests. The
 * coroutine helpers run a suspend call that returns BaseResp on Dispatchers.IO inside a flow,
 * treat code 0 as success, and deliver onSuccess or onFailure on the launching scope's dispatcher.
 * The RxJava helpers subscribe on the io scheduler, observe on the main thread and route items
 * through RespConvert and ErrorConvert, optionally auto-disposed at ON_DESTROY. Most of the
 * remaining functions only rename a helper or fix its default arguments.
 */
package com.garnerix.base.ext

import androidx.annotation.DrawableRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.FragmentActivity
import android.graphics.Color
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.garnerix.base.R
import com.garnerix.base.bean.AylaError
import com.garnerix.base.bean.Status
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.rx.ErrorConvert
import com.garnerix.base.rx.RespConvert
import com.garnerix.base.utils.CustomToast
import com.garnerix.base.widgets.ProgressLoading
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.snackbar.Snackbar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * @desc:常用扩展函数
 */
fun View.setVisible(visible: Boolean) {
    // GONE removes the view from layout so siblings take its space; setVisibleOrInvisible keeps
    // the space instead.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setVisibleOrInvisible(visible: Boolean) {
    // INVISIBLE hides the view but keeps its measured space in the layout.
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * OkHttp encodes the string in the charset named by the media type, so the body bytes are UTF-8.
 */
fun String.toJsonRequestBody(): RequestBody =
    this.toRequestBody("application/json; charset=UTF-8".toMediaType())

fun View.setDebouncedClick(block: () -> Unit) {
    // A click within 1000 ms of the last accepted click on this view is dropped, so a double tap
    // runs block once.
    ClickUtils.applySingleDebouncing(this, 1000) { block() }
}

fun showStatusToast(s:String,status: Status){
    // 找一个合适的父容器（比如 ContentView）
    val rootView = ActivityUtils.getTopActivity().findViewById<ViewGroup>(android.R.id.content)
    // The Snackbar is anchored to the first child of the top activity's content view; when that
    // child is missing, the message falls back to CustomToast and the function returns early.
    val attachView = rootView?.getChildAt(0) ?: run {
        CustomToast.show(Utils.getApp(), s)
        return
    }
    // 构建 Snackbar 文本样式
    val style = SpanUtils().append(s).setFontSize(16, true).create()
    val snack = Snackbar.make(attachView,style,Snackbar.LENGTH_SHORT)
    // The when is an expression without else, so it must cover every Status, and each new Status
    // value needs an icon here.
    val bgRes = when (status) {
        Status.WARN -> R.drawable.ic_toast_warming
        Status.SUCCESS -> R.drawable.ic_success
        Status.FAIL -> R.drawable.ic_close
    }
    // A transparent background lets the inflated toast_custom layout supply the visible shape.
    snack.view.background = ColorDrawable(Color.TRANSPARENT)
    (snack.view as? Snackbar.SnackbarLayout)?.apply {
        // The Snackbar's own children are removed and replaced by toast_custom, whose iv and tv
        // views receive the icon and the message.
        removeAllViews()
        addView(LayoutInflater.from(attachView.context).inflate(R.layout.toast_custom,this, false).apply {
            // The !! throws if toast_custom has no ImageView with id iv or no TextView with id tv.
            findViewById<ImageView>(R.id.iv)!!.setImageResource(bgRes)
            findViewById<TextView>(R.id.tv)!!.text = s
        })
    }
    val layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    )
    layoutParams.gravity = Gravity.CENTER // 居中
    // These wrap-content params replace the view's existing ones, so the Snackbar is sized to its
    // content and centered in its parent rather than placed at the bottom.
    snack.view.layoutParams = layoutParams
    snack.animationMode = Snackbar.ANIMATION_MODE_FADE
    snack.show()
}


fun <T : Any> Observable<T>.requestWithoutToast(
    lifecycleOwner: LifecycleOwner,
    onSuccess: (T) -> Unit,
    onFailure: (AylaError) -> Unit = {},
){
    // On the main thread the call is bound to lifecycleOwner and disposed at ON_DESTROY. From any
    // other thread it uses the unbound overload, which nothing disposes. The empty default
    // onFailure means errors show no toast.
    if(Looper.myLooper() == Looper.getMainLooper()){
        request(lifecycleOwner,onSuccess,onFailure)
    }else{
        request(onSuccess,onFailure)
    }
}

@JvmName("requestWithoutToastOf")
fun <T : Any> requestWithoutToast(
    observable: Observable<T>,
    lifecycleOwner: LifecycleOwner,
    onSuccess: (T) -> Unit,
    onFailure: (AylaError) -> Unit = {},
) = observable.requestWithoutToast(lifecycleOwner, onSuccess, onFailure)

/**
 * Only onSuccess is passed, so failures go to the empty default onFailure and are dropped.
 */
fun <T : Any> requestWithoutToastWithDefaults(observable: Observable<T>, lifecycleOwner: LifecycleOwner, onSuccess: (T) -> Unit) =
    observable.requestWithoutToast(lifecycleOwner, onSuccess)

/**
 * 最顶层扩展函数：加载图片（支持占位图）
 */
fun ImageView.loadImage(
    data: Any?,
    @DrawableRes placeholderRes: Int? = R.drawable.icon_placeholder,
    @DrawableRes errorRes: Int = R.drawable.icon_placeholder
) {
    // DATA caches only the fetched source data on disk, so a repeat load decodes again from that
    // cache. A null placeholderRes is passed as resource id 0.
    val requestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .placeholder(placeholderRes?:0)
        .error(errorRes)

    // into(this) replaces any earlier Glide request on this ImageView, so rapid reloads in list
    // cells don't show stale images.
    Glide.with(this).load(data).apply(requestOptions).into(this)
}

/**
 * 最顶层扩展函数：类型 T 为 BaseResp 中业务数据的类型，
 * api 为 suspend lambda 表达式，用于执行 HTTP 请求并返回 BaseResp<T>
 */
fun <T> LifecycleOwner.request(
    api: suspend () -> BaseResp<T>,
    onSuccess: (T) -> Unit,
    onFailure: (AylaError) -> Unit = { error ->
        showToast(error.msg)
    }
) = lifecycleScope.request(api, onSuccess, onFailure)

@JvmName("requestOf")
fun <T> request(
    lifecycleOwner: LifecycleOwner,
    api: suspend () -> BaseResp<T>,
    onSuccess: (T) -> Unit,
    onFailure: (AylaError) -> Unit = { showToast(it.msg) }
) = lifecycleOwner.request(api, onSuccess, onFailure)

/**
 * 支持任意 CoroutineScope 调用的扩展
 */
fun <T> CoroutineScope.request(
    api: suspend () -> BaseResp<T>,
    onSuccess: (T) -> Unit,
    onFailure: (AylaError) -> Unit = { showToast(it.msg) }
) = launch(CoroutineExceptionHandler { _, throwable -> onFailure(AylaError(-2)) }) {
    // flowOn sits after the builder, so only api() runs on IO. onSuccess and onFailure run on the
    // scope's dispatcher, which is the main thread for lifecycleScope. The catch operator handles
    // only upstream errors, so an exception thrown by onSuccess or onFailure reaches the
    // CoroutineExceptionHandler and becomes onFailure(AylaError(-2)).
    flow {
        val response = api()
        if (response.code==0) {
            emit(response)
        } else {
            // Example: code 0 emits and onSuccess gets response.data. Code 401 with a null msg
            // throws AylaError(401) with the fallback text, and catch passes it to onFailure
            // unchanged.
            throw AylaError(response.code, response.msg ?: "请求失败，请稍后再试")
        }
    }.flowOn(Dispatchers.IO).catch { e ->
        if (e is AylaError) onFailure(e) else onFailure(AylaError(-1))
    }.collect { authResult ->
        onSuccess(authResult.data)
    }
}




/**
 * 最顶层扩展函数：依次执行两个请求，并将两者的数据组合为 Pair 回调
 */
fun <T1, T2> LifecycleOwner.requestCombine(
    apiLogin: suspend () -> BaseResp<T1>,
    apiProfile: suspend () -> BaseResp<T2>,
    onSuccess: (Pair<T1, T2>) -> Unit,
    onFailure: (AylaError) -> Unit = {}
) = lifecycleScope.launch(CoroutineExceptionHandler { _, throwable -> onFailure(AylaError(-1)) }) {
    // Neither response code is checked, so the Pair holds both data fields whatever their codes.
    // Any exception from either call, even an AylaError, is reported as AylaError(-1).
    flow {
        val loginResult = apiLogin()
        // apiProfile starts only after apiLogin returns, and it never runs if apiLogin throws.
        val userResult = apiProfile()
        emit(loginResult.data to userResult.data)
    }.flowOn(Dispatchers.IO).catch {
        // 统一错误处理
        onFailure(AylaError(-1))
    }.collect { (login, user) ->
        onSuccess(login to user)
    }
}

/**
 * 第一层扩展函数：增加单个请求的生命周期回调
 */
fun <T> LifecycleOwner.requestWithStage(
    api: suspend () -> BaseResp<T>,
    onStart: () -> Unit,
    onComplete: () -> Unit,
    onSuccess: (T) -> Unit,
    onFailure: (AylaError) -> Unit = {
        showToast(it.msg)
    }
)  = lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->  onFailure(AylaError(-2)) }) {
    // onStart and onCompletion sit downstream of catch, so the order is onStart before api() runs,
    // then onSuccess or onFailure, then onComplete. Because catch swallows upstream errors,
    // onComplete runs after a failure as well as after a cancellation.
    flow {
        val response = api()
        if (response.code==0) {
            emit(response)
        } else {
            throw AylaError(response.code, response.msg ?: "请求失败，请稍后再试")
        }
    }.flowOn(Dispatchers.IO).catch { e ->
        onFailure(if (e is AylaError) e else AylaError(-1))
    }.onStart {
        onStart()
    }.onCompletion {
        onComplete()
    }.collect { authResult ->
        onSuccess(authResult.data)
    }
}

/**
 * 最顶层扩展函数：轮询请求逻辑，支持初始延时、超时取消以及请求回调
 *
 * @receiver 用于关联生命周期，便于在生命周期结束时自动取消请求
 * @param api 实际网络请求的挂起函数（使用 suspend 修饰）
 * @param check 外部传入的检查逻辑，根据回调数据判断是否满足预期条件
 * @param initialDelay 轮询开始前的延时时间（毫秒），默认值为 0
 * @param interval 每次轮询之间的间隔时间（毫秒），默认值为 5000ms
 * @param timeout 轮询超时时间（毫秒），超过该时间后停止轮询，默认值为 Int.MAX_VALUE
 * @param onSuccess 当检测到数据满足条件时的回调函数，传入请求返回的数据
 * @param onFailure 轮询或请求失败时的回调函数，传入 AylaError 对象
 * @return 返回对应生命周期协程的 Job 对象，可用于外部手动取消任务
 */
fun <T> LifecycleOwner.pollRequest(
    api: suspend () -> BaseResp<T>,
    check: (BaseResp<T>) -> Boolean,
    initialDelay: Long = 0L,
    interval: Long = 5000L,
    timeout: Int = Int.MAX_VALUE,
    onSuccess: (T) -> Unit,
    onFailure: (AylaError) -> Unit = {}
): Job {

    // 构造轮询数据流：不断调用请求并延时，直至满足条件或超时返回
    return lifecycleScope.launch (CoroutineExceptionHandler { _, throwable -> onFailure(AylaError(-1)) }){
        // startTime is taken after initialDelay, so the initial delay does not count toward
        // timeout. Example with interval 5000 and timeout 12000: calls run at about 0, 5000 and
        // 10000 ms, and after the next delay about 15000 ms have passed, so the loop ends. A
        // timeout emits nothing, so neither onSuccess nor onFailure is called and the Job just
        // completes.
        flow {
            delay(initialDelay)
            val startTime = System.currentTimeMillis()
            while (true) {
                // timeout is an Int compared with a Long elapsed time. The default Int.MAX_VALUE
                // is 2147483647 ms, about 24.8 days.
                if (System.currentTimeMillis() - startTime >= timeout) break
                val result = api()
                // The response code is not inspected; check alone decides success and receives the
                // whole BaseResp.
                if (check(result)){
                    emit(result.data)
                    break
                }
                delay(interval)
                if (System.currentTimeMillis() - startTime >= timeout) break
            }
        }
        .flowOn(Dispatchers.IO)
        .catch {
            // Any exception from api() or check ends polling and is reported as AylaError(-1),
            // which drops its original code.
            onFailure(AylaError(-1))
        }
        .collect {onSuccess(it) }
    }
}

fun <T : Any> Observable<T>.request(
    lifecycleOwner: LifecycleOwner,
    onSuccess: (T) -> Unit,
    onFailure: (AylaError) -> Unit = {
        showToast(it.msg)
    },
) {
    // Each item goes through RespConvert on the main thread. Any error, including one raised by
    // RespConvert, is then mapped by ErrorConvert. AutoDispose disposes the chain at
    // lifecycleOwner's ON_DESTROY. An error that is still not an AylaError reaches onFailure as
    // AylaError(-1).
    subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(RespConvert())
        .onErrorResumeNext(ErrorConvert())
        .doOnSubscribe { }
        .to(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(lifecycleOwner,
            Lifecycle.Event.ON_DESTROY)))
        .subscribe(
            { onSuccess(it) },
            { onFailure(if (it is AylaError) it else AylaError(-1)) }
        )
}

fun <T : Any> Observable<T>.request(
    onSuccess: (T) -> Unit,
    onFailure: (AylaError) -> Unit = {},
) {
    // ErrorConvert is applied before RespConvert here, so errors raised inside RespConvert reach
    // onFailure without passing through ErrorConvert. No lifecycle ever disposes this
    // subscription.
    subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorResumeNext(ErrorConvert())
        .flatMap(RespConvert())
        .doOnSubscribe { }
        .subscribe(
            { onSuccess(it) },
            { onFailure(if (it is AylaError) it else AylaError(-1)) }
        )
}


/**
 * 显示普通 Toast
 * @param message 要显示的消息内容
 */
fun showToast(message: String) {
    // 配置默认 Toast 样式（背景资源、居中显示）后再显示
    ToastUtils.getDefaultMaker().setTextColor(Color.WHITE).setBgResource(R.drawable.bg_toast)
        .setGravity(Gravity.CENTER, 0, 0).setNotUseSystemToast()
    // getDefaultMaker is shared, so the white text, bg_toast background and center gravity set
    // above stay in effect for later ToastUtils calls anywhere. setNotUseSystemToast makes
    // ToastUtils avoid the system Toast.
    ToastUtils.showShort(message)
}


/**
 * 自定义 Toast（封装在名为 CustomToast 的自定义 Toast 类中）
 * @param message 要显示的消息内容
 */
fun showCustomToast(message: String,@DrawableRes icon: Int?=R.drawable.ic_toast_warming) {
    // Nothing is shown while the app is in the background. A null icon is passed to CustomToast as
    // -1.
    if (AppUtils.isAppForeground()){
        CustomToast.makeText(Utils.getApp(), message,icon?:-1).show()
    }
}


fun showSnackBar(s:String){
    // 找一个合适的父容器（比如 ContentView）
    val rootView = ActivityUtils.getTopActivity().findViewById<ViewGroup>(android.R.id.content)
    // This uses the same anchor and CustomToast fallback as showStatusToast.
    val attachView = rootView?.getChildAt(0)?:run {
        CustomToast.show(Utils.getApp(), s)
        return
    }
    // 构建 Snackbar 文本样式
    val style = SpanUtils().append(s).setFontSize(14, true).create()
    val snack = Snackbar.make(attachView,style,Snackbar.LENGTH_SHORT)
    // The background is a MaterialShapeDrawable with all corners rounded to 8 dp and filled with
    // the ARGB color below.
    val model = ShapeAppearanceModel.builder()
        .setAllCornerSizes(8.dpToPx().toFloat())
        .build()

    val materialDrawable = MaterialShapeDrawable().apply {
        shapeAppearanceModel = model
        fillColor = ColorStateList.valueOf(Color.parseColor("#99000000"))
    }
    // Padding is 10 dp horizontally and 3 dp vertically. Zero elevation removes the Snackbar's
    // shadow.
    snack.view.setPadding(10.dpToPx(),3.dpToPx(),10.dpToPx(),3.dpToPx())
    snack.view.background = materialDrawable
    snack.view.elevation = 0f
    val layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    )
    layoutParams.gravity = Gravity.CENTER // 居中
    snack.view.layoutParams = layoutParams
    snack.animationMode = Snackbar.ANIMATION_MODE_FADE
    snack.show()
}

/**
 * The result is a whole-pixel Int, so fractions are lost; dpToPxFloat keeps them.
 */
fun Number.dpToPx(): Int = SizeUtils.dp2px(this.toFloat())

fun dpToPx(dp: Int): Int = dp.dpToPx()

// 空实现
fun Any.log(vararg args: Any?, level: Int = 0) {
}

/**
 * 带默认失败处理（Toast）的请求：observable 的结果交给 success
 */
fun <T : Any> Observable<T>.requestObservableWithDefaults(lifecycleOwner: LifecycleOwner, success: (T) -> Unit) =
    request(lifecycleOwner, success)

@JvmName("requestObservableWithDefaultsOf")
fun <T : Any> requestObservableWithDefaults(observable: Observable<T>, lifecycleOwner: LifecycleOwner, onSuccess: (T) -> Unit) =
    observable.request(lifecycleOwner, onSuccess)

fun <T : Any> Observable<T>.requestObservable(
    lifecycleOwner: LifecycleOwner,
    onSuccess: (T) -> Unit,
    onFailure: (AylaError) -> Unit = { showToast(it.msg) }
) = request(lifecycleOwner, onSuccess, onFailure)

/**
 * Both overloads share one JvmName, but they differ in parameter count, so they stay distinct JVM
 * overloads.
 */
@JvmName("requestObservableOf")
fun <T : Any> requestObservable(observable: Observable<T>, lifecycleOwner: LifecycleOwner, nextFun: (T) -> Unit) =
    observable.request(lifecycleOwner, nextFun)

@JvmName("requestObservableOf")
fun <T : Any> requestObservable(
    observable: Observable<T>,
    lifecycleOwner: LifecycleOwner,
    nextFun: (T) -> Unit,
    errorFunc: (AylaError) -> Unit
) = observable.request(lifecycleOwner, nextFun, errorFunc)

/**
 * Failures use the request default, which shows a toast of the error message.
 */
fun <T : Any> execute(observable: Observable<T>, lifecycleOwner: LifecycleOwner, nextFun: (T) -> Unit) =
    observable.request(lifecycleOwner, nextFun)

/**
 * 不绑定生命周期的请求，默认失败时 Toast
 */
fun <T : Any> Observable<T>.requestObservableWithoutLifecycle(success: (T) -> Unit) =
    requestObservableWithoutLifecycleWithDefaults(success)

/**
 * The extension compiles to (Observable, Function1, Function1), which is why the top-level twin
 * below needs its own JvmName.
 */
fun <T : Any> Observable<T>.requestObservableWithoutLifecycle(success: (T) -> Unit, fail: (AylaError) -> Unit) =
    request(success, fail)

@JvmName("requestObservableWithoutLifecycleOf")
fun <T : Any> requestObservableWithoutLifecycle(
    observable: Observable<T>,
    onSuccess: (T) -> Unit,
    onFailure: (AylaError) -> Unit
) = observable.request(onSuccess, onFailure)

/**
 * Failures show the error message as a toast, with no lifecycle binding.
 */
fun <T : Any> Observable<T>.requestObservableWithoutLifecycleWithDefaults(success: (T) -> Unit) =
    request(success) { showToast(it.msg) }

@JvmName("requestObservableWithoutLifecycleWithDefaultsOf")
fun <T : Any> requestObservableWithoutLifecycleWithDefaults(observable: Observable<T>, success: (T) -> Unit) =
    observable.requestObservableWithoutLifecycleWithDefaults(success)

/**
 * This goes through requestWithoutToast, so lifecycle binding depends on the calling thread and
 * errors show no toast.
 */
fun <T : Any> Observable<T>.safeRequest(
    lifecycleOwner: LifecycleOwner,
    onSuccess: (T) -> Unit,
    onFailure: (AylaError) -> Unit
) = requestWithoutToast(lifecycleOwner, onSuccess, onFailure)

/**
 * 请求期间显示加载框
 */
fun <T : Any> Observable<T>.subscribeWithLoading(activity: FragmentActivity, onSuccess: (T) -> Unit) {
    // The dialog is bound to activity. doFinally runs after success, after error and on the
    // ON_DESTROY disposal, so the dialog is dismissed in every case.
    val loading = ProgressLoading.create(activity)
    // Both run on the io thread that request() subscribes on; the dialog itself is shown and
    // dismissed on the main thread, in that order.
    doOnSubscribe { activity.runOnUiThread { loading.showIfNotShowing() } }
        .doFinally { activity.runOnUiThread { loading.dismissIfShowing() } }
        .request(activity, onSuccess)
}

fun <T> LifecycleOwner.requestWithDefaults(api: suspend () -> BaseResp<T>, onSuccess: (T) -> Unit) =
    request(api, onSuccess)

fun <T : Any> requestWithDefaults(observable: Observable<T>, lifecycleOwner: LifecycleOwner, onSuccess: (T) -> Unit) =
    observable.request(lifecycleOwner, onSuccess)

/**
 * This runs in any caller-supplied scope, and cancellation follows that scope rather than a
 * lifecycle.
 */
fun <T> requestInScope(
    scope: CoroutineScope,
    block: suspend () -> BaseResp<T>,
    onSuccess: (T) -> Unit,
    onFailure: (AylaError) -> Unit = { showToast(it.msg) }
) = scope.request(block, onSuccess, onFailure)

/**
 * The same resource serves as both placeholder and error image.
 */
fun ImageView.loadImageWithDefaults(
    iconUrl: Any?,
    @DrawableRes defaultRes: Int = R.drawable.icon_placeholder
) = loadImage(iconUrl, defaultRes, defaultRes)

/**
 * The icon defaults to ic_toast_warming.
 */
fun showCustomToastWithDefaults(message: String) = showCustomToast(message)

fun String.toast() = showToast(this)

@JvmName("showToastOf")
fun String.showToast() = showToast(this)

fun View.visible(visible: Boolean) = setVisible(visible)

@JvmName("setDebouncedClickOf")
fun setDebouncedClick(view: View, block: () -> Unit) = view.setDebouncedClick(block)

fun loadImage(imageView: ImageView, data: Any?) = imageView.loadImage(data)

fun View.debouncedSetOnClickListener(block: () -> Unit) = setDebouncedClick(block)

fun View.debouncedClick(block: () -> Unit) = setDebouncedClick(block)

fun Number.dp2px(): Int = dpToPx()

fun Number.dp(): Int = dpToPx()

@JvmName("dpOf")
fun dp(value: Number): Int = value.dpToPx()

fun View.singleClick(block: () -> Unit) = setDebouncedClick(block)

/**
 * The conversion goes through the Int result, so the float has no fractional part, unlike
 * dpToPxFloat.
 */
fun intDpToPx(dp: Int): Float = dp.dpToPx().toFloat()

/**
 * The conversion uses the app's current display metrics directly and keeps fractional pixels.
 */
fun Number.dpToPxFloat(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Utils.getApp().resources.displayMetrics)

/**
 * 调试日志：标签为接收者的类名
 */
fun Any?.touch(vararg args: Any?, value: Any? = null) {
    // Example: "x".touch(1, null, value = 2) logs tag "String" with "1, null, 2". A null value is
    // left out, null args are kept, and a null receiver uses the tag "touch".
    Log.d(this?.javaClass?.simpleName ?: "touch", (args.toList() + listOfNotNull(value)).joinToString())
}

fun logD(msg: Any?) {
    // A null msg is logged as the text "null".
    Log.d("logD", msg.toString())
}

fun noti(vararg msg: Any?) {
    // The args are joined with ", " and logged at info level under the tag noti.
    Log.i("noti", msg.joinToString())
}
