/*
 * Empty BaseActivity subclass: its view, data and content hooks do nothing.
 */
package com.galralor.tellato.user

import com.galralor.tellato.common.activity.BaseActivity

class UserMainActivity : BaseActivity<Any>() {
    override fun initView() {

    }

    override fun initData() {
    }

    override fun loadContent() {
    }
}
