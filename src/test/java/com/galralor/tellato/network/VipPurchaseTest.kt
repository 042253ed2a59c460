/*
 * Drives the VIP purchase flow on a television-sized screen, both from MainActivity's Mine tab and
 * from an OpenVipDialog shown directly over MainActivity. Each test logs a user in through
 * StandIn, launches MainActivity on a Device, and then advances the device clock in steps until
 * the view or view-model state it waits for appears. Orders are read back from MineViewModel and
 * OrderViewModel. The QR dialog is found by its fragment tag, and the StandIn server's request log
 * shows how often the plan list and the pay state were fetched. A payment completes only once the
 * test marks the order paid on that server.
 */
package com.galralor.tellato.network

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.galralor.tellato.MainActivity
import com.galralor.tellato.R
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.network.dialog.OpenVipDialog
import com.galralor.tellato.network.dialog.PayQrDialog
import com.galralor.tellato.user.fragment.MineFragment
import com.galralor.tellato.user.viewmodel.MineViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandIn
import tv.Device

/**
 * The qualifiers select a 1920x1080 dp landscape television at mdpi, where one dp is one pixel, so
 * the TV layouts and their sizes apply.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
class VipPurchaseTest {

    /**
     * This is a getter, so each use reads the application Robolectric built for the running test
     * rather than a value captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun login(phone: String) {
        // The phone-state permission is granted before StandIn logs the phone in, so code that
        // needs READ_PHONE_STATE finds it granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        StandIn.logIn(phone)
    }

    /**
     * Launches MainActivity and runs the device for 500 ms so the first screen is created. It
     * returns the device together with the activity on top, and the cast fails if another activity
     * is on top.
     */
    private fun startMain(): Pair<Device, MainActivity> {
        val device = Device()
        device.launch(Intent(app, MainActivity::class.java), -1)
        device.run(500)
        return device to device.top().get() as MainActivity
    }

    /**
     * Checks done up to 100 times, running the device for 100 ms between checks, so it waits at
     * most about 10 s of device time. If done is still false after that, the final assertTrue
     * fails the test.
     */
    private fun until(device: Device, done: () -> Boolean) {
        for (step in 0 until 100) {
            if (done()) return
            device.run(100)
        }
        assertTrue(done())
    }

    /**
     * Looks the QR pay dialog up by the tag it is shown under, and gives null until the dialog has
     * been added.
     */
    private fun payDialog(main: MainActivity) =
        main.supportFragmentManager.findFragmentByTag("PayScanQRCodeDialog") as PayQrDialog?

    @Test
    fun mineOrdersAPlanOnlyWithTheAgreementAndPollsTheUnpaidQr() {
        login("13800000101")
        val (device, main) = startMain()
        // Clicking the Mine tab and running the device for 1 s lets navigation place MineFragment
        // in the nav host. The visible fragment added last is then taken as the current page.
        main.findViewById<View>(R.id.mainMineLL)!!.performClick()
        device.run(1000)
        val host = main.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
        val mine = host.childFragmentManager.fragments.last { it.isVisible } as MineFragment

        mine.binding!!.mineVipContainer.performClick()
        // Opening the VIP view loads the plans, so a non-empty plan list means /api/vip/types has
        // answered, which the count below confirms.
        until(device) { (mine.binding!!.mineVipView.findViewById<RecyclerView>(R.id.openVipRv)?.adapter?.itemCount ?: 0) > 0 }
        val types = StandIn.server.requests().count { it.contains("/api/vip/types") }

        // Not ticked: no order.
        mine.binding!!.mineVipView.findViewById<View>(R.id.openVipViewSelectAliPay)!!.performClick()
        device.run(1000)
        // The view model is scoped to the fragment, so this is the same instance the Mine page
        // writes its order into.
        val orders = ViewModelProvider(mine)[MineViewModel::class.java]
        assertNull(orders.createOrderResult.value)
        assertNull(payDialog(main))
        assertTrue(types > 0)

        // Ticking the agreement is the only change from the click above, so it is what lets this
        // same Alipay click create an order.
        mine.binding!!.mineVipView.findViewById<CheckBox>(R.id.agreeAgreementCb)!!.isChecked = true
        mine.binding!!.mineVipView.findViewById<View>(R.id.openVipViewSelectAliPay)!!.performClick()
        until(device) { payDialog(main)?.view != null }
        val order = orders.createOrderResult.value!!
        // Orders placed from the Mine page carry order type 0, and the Alipay button sets payment
        // method 1.
        assertEquals(0, orders.orderType)
        assertEquals(1, orders.paymentMethod)
        val dialog = payDialog(main)!!.view!!
        // The dialog shows the created order's amount with a yuan sign in front.
        assertEquals("¥" + order.amount, dialog.findViewById<TextView>(R.id.orderMoney)!!.text.toString())
        assertNotNull(dialog.findViewById<android.widget.ImageView>(R.id.payQrCodeIv)!!.drawable)

        // Polling the unpaid order leaves the QR up.
        val polls = StandIn.server.requests().count { it.contains("/api/order/payState") }
        // Ten seconds of device time must bring at least three more payState requests, so the
        // dialog keeps polling for as long as the order stays unpaid.
        device.run(10_000)
        assertTrue(StandIn.server.requests().count { it.contains("/api/order/payState") } >= polls + 3)
        assertTrue(payDialog(main)!!.isAdded)
        // The QR dialog has its own OrderViewModel, which holds the last poll answer; its status
        // is false for an unpaid order.
        assertFalse(ViewModelProvider(payDialog(main)!!)[com.galralor.tellato.network.viewmodel.OrderViewModel::class.java].queryOrderResult.value!!.status)
        // Membership status stays other than 0 here, the value the second test expects once the
        // order is paid.
        assertTrue(BaseApplication.userInfo?.vip?.memberSubsVo?.status != 0)
    }

    @Test
    fun openVipDialogOrdersAgainOnRefreshAndClosesOnceTheTestPays() {
        login("13800000102")
        val (device, main) = startMain()
        var paid = false
        // The dialog is shown on its own over MainActivity, and setOnPaid only records in paid
        // whether the callback ran.
        val open = OpenVipDialog()
        open.setOnPaid { paid = true }
        open.show(main.supportFragmentManager, "OpenVipDialog")
        // This is a lambda, because the dialog's view does not exist until the device has run.
        val plans = { open.view?.findViewById<RecyclerView>(R.id.openVipRv) }
        until(device) { (plans()?.adapter?.itemCount ?: 0) > 0 }
        open.view!!.findViewById<CheckBox>(R.id.agreeAgreementCb)!!.isChecked = true
        open.view!!.findViewById<View>(R.id.openVipViewSelectWeChatPay)!!.performClick()
        until(device) { payDialog(main)?.view != null }
        // The dialog creates its orders in its own OrderViewModel, which is read here for the
        // first order id.
        val orders = ViewModelProvider(open)[com.galralor.tellato.network.viewmodel.OrderViewModel::class.java]
        val expired = orders.createOrderResult.value!!
        // Refreshing an expired QR orders again; the new order's QR is shown and polled.
        payDialog(main)!!.view!!.findViewById<View>(R.id.payQrCodeExpire)!!.performClick()
        // The wait ends only when the view model holds an order id that differs from the expired
        // one.
        until(device) { orders.createOrderResult.value!!.orderId != expired.orderId }
        val order = orders.createOrderResult.value!!
        // Four seconds of polling the new, unpaid order must not fire the paid callback.
        device.run(4000)
        assertFalse(paid)

        // Once the StandIn server marks the current order paid, the next poll sees it, the
        // callback runs, and both dialogs are removed.
        assertTrue(StandIn.server.markPaid(order.orderId))
        until(device) { paid }
        until(device) { !open.isAdded && payDialog(main)?.isAdded != true }
        // After payment, the stored user's membership status becomes 0.
        assertEquals(0, BaseApplication.userInfo!!.vip!!.memberSubsVo!!.status)
    }
}
