/*
 * findLifecycleOwner fills the shared fragmentViews map with fragment root views, then walks up
 * from the view to the nearest one. setClickThrottled uses that owner so its Rx subscription
 * follows the fragment's view lifecycle. When no fragment contains the view, the activity's
 * lifecycle is used instead.
 */
package app.imageviewer.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.ixrivio.app.youpai.imagepre.LifecycleDisposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Scratch map shared by every lookup; findLifecycleOwner clears it before filling it and again
 * afterwards, so it holds nothing between calls.
 */
@JvmField
val fragmentViews =
    ArrayMap<View, Fragment>()

fun collectFragments(
    fragments: Collection<Fragment?>?,
    fragmentViews: MutableMap<View, Fragment>,
) {
    if (fragments == null) return
    for (f in fragments) {
        // A fragment without a view is skipped together with its child fragments.
        val view = f?.view ?: continue
        fragmentViews[view] = f
        val childFragments = f.childFragmentManager.fragments
        collectFragments(
            childFragments,
            fragmentViews
        )
    }
}

fun Context?.findActivity(): Activity? {
    var context = this ?: return null
    if (context is Activity) {
        return context
    } else if (context is ContextWrapper) {
        return context.baseContext.findActivity()
    }
    return null
}

fun View.findLifecycleOwner(): LifecycleOwner? {
    val activity = context.findActivity()
    if (activity !is FragmentActivity) return null
    fragmentViews.clear()
    collectFragments(activity.supportFragmentManager.fragments, fragmentViews)
    val rootViewId = android.R.id.content
    val rootView: View? = activity.findViewById(rootViewId)
    var v: View = this
    var fragment: Fragment? = null
    // The walk stops at the content root, at a parent that is not a View, or at the first ancestor
    // that is some fragment's root view, which is the innermost such fragment.
    while (v != rootView) {
        fragment = fragmentViews[v]
        if (null == fragment) {
            v = if (v.parent is View) {
                v.parent as View
            } else {
                break
            }
        } else {
            break
        }
    }
    fragmentViews.clear()
    return fragment?.viewLifecycleOwner ?: activity
}

fun ViewGroup.inflateView(res: Int): View {
    return LayoutInflater.from(context).inflate(res, this, false)
}

/**
 * For example, with taps at 0, 200 and 600 ms, the first tap opens a 500 ms window that drops the
 * one at 200, and the one at 600 passes. Subscribing replaces any click listener set on the view
 * earlier.
 */
fun  View.setClickThrottled(
    listener: (View) -> Unit,
) {
    // Drops clicks that follow within 500 ms; the subscription is disposed with the owning lifecycle
    val d = Observable.create<View> { emitter ->
        setOnClickListener { emitter.onNext(it) }
    }
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .doOnNext { listener(it) }
        .subscribe()
    val lifecycle = findLifecycleOwner()?.lifecycle
    // With no owner, as for a view outside a FragmentActivity, nothing is registered to dispose
    // the subscription.
    lifecycle?.addObserver(LifecycleDisposable(lifecycle, d))
}
