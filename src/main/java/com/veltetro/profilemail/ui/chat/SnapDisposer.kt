package com.veltetro.profilemail.ui.chat

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the subscriptions of snap work that outlives a screen, so they can be dropped together.
 */
class SnapDisposer(private val disposables: CompositeDisposable = CompositeDisposable()) : Disposable by disposables {

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }
}
