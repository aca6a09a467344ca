/*
 * Base fragment that injects itself, inflates its root view once and keeps it across view
 * re-creations, and offers a start-for-result pattern over navigation. Results travel through an
 * activity-scoped FragmentSharedViewModel: the finishing fragment pops the back stack and
 * publishes a FragmentResult, and every BaseFragment of that activity observing the shared
 * LiveData receives it in onFragmentResult with the request code it last stored.
 */
package com.eldafen.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.eldafen.connectivity.base.ConnectivityProvider
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

open class BaseFragment : Fragment(), ConnectivityProvider.ConnectivityStateListener {

    /**
     * Inflated once and reused, so a fragment returning from the back stack keeps its old view and
     * its state.
     */
    protected var rootView: View? = null
    protected lateinit var connectivityProvider: ConnectivityProvider
    private var fragmentSharedViewModel: FragmentSharedViewModel? = null
    /**
     * Last request code passed to startFragmentForResult; -1 until one is started.
     */
    private var requestCode: Int = -1

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    private var createdFirstTime: Boolean = false

    protected fun <T : ViewModel> getViewModel(cls: Class<T>): T {
        return ViewModelProvider(this, viewModelFactory)[cls]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        connectivityProvider = ConnectivityProvider.createProvider(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
            createdFirstTime = true
            // Runs only on first inflation, so the observer is registered once per fragment
            // instance.
            initFragmentSharedViewModel()
        } else {
            createdFirstTime = false
        }
        return rootView
    }

    @LayoutRes
    open fun getLayoutId(): Int = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentViewCreated(view, savedInstanceState, createdFirstTime)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onConnectionStateChanged(state: ConnectivityProvider.NetworkState) {
    }


    open fun onFragmentResult(requestCode: Int, result: FragmentResult) {

    }

    protected fun startFragmentForResult(actionId: Int, requestCode: Int) {
        this.requestCode = requestCode
        findNavController().navigate(actionId)
    }

    protected fun startFragmentForResult(actionId: Int, requestCode: Int, bundle: Bundle) {
        this.requestCode = requestCode
        findNavController().navigate(actionId, bundle)
    }

    protected fun popBackStackWithResult(result: FragmentResult) {
        // Pops first, then publishes; LiveData delivers the result to the observing fragment once
        // it is started again.
        findNavController().popBackStack()
        fragmentSharedViewModel?.share(result)
    }

    private fun initFragmentSharedViewModel() {
        fragmentSharedViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[FragmentSharedViewModel::class.java]
        // Bound to this fragment's lifecycle, so the observer is removed when the fragment is
        // destroyed.
        fragmentSharedViewModel?.sharedData?.observe(this, eventFromFragmentObserver)
    }

    /**
     * Observed with the fragment's own lifecycle; LiveData also hands the latest stored result to
     * an observer when it first becomes active, so a fragment created later can receive an earlier
     * result.
     */
    private val eventFromFragmentObserver = Observer<FragmentResult> { t ->
        onFragmentResult(requestCode, t!!)
    }

    protected fun showMessageFromRes(@StringRes message: Int) {
        showMessage(getString(message))
    }


    protected fun showMessage(message: String) {
        // Does nothing if the view was never inflated.
        rootView?.let {
            Snackbar.make(
                it,
                message,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    open fun onFragmentViewCreated(
        view: View,
        savedInstanceState: Bundle?,
        createdFirstTime: Boolean
    ) {
    }

}
