package com.dalratix.coner.ybxq

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalratix.coner.ybxq.application.AppInstance
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalratix.coner.ybxq.ui.main.HomeActivity
import com.dalratix.coner.ybxq.ui.page0.room.senddiamond.SendDiamondActivity
import com.dalratix.coner.ybxq.ui.page2.accountflow.AccountFlowActivity
import com.dalratix.coner.ybxq.ui.page2.accountflow.exchange.ExchangeActivity
import com.dalratix.coner.ybxq.ui.page2.accountflow.roomdaylist.RoomDayListActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.CallPayActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.MyWalletActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.diamonddetail.DiamondDetailActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.myearningslist.EarningsListActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.myearningslist.detail.EarningListDetailActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.paymanage.PayManageActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.paymanage.bindalpay.BindALPayActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.paymanage.paypwset.PayPWSetActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.problem.ProblemActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.RechargeActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.first.FirstChargeActivity
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.first.FirstChargeFragment
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.pay.PayActivity
import com.dalratix.coner.ybxq.ui.page2.setting.accountsafe.verifyphone.VerifyPhoneActivity
import com.dalratix.coner.ybxq.ui.page2.withdraw.WithdrawActivity
import com.dalratix.coner.ybxq.ui.page2.withdraw.withdrawlist.WithdrawListActivity
import com.dalratix.coner.ybxq.ui.page2.setting.login.HomeLoginActivity
import com.dalratix.coner.ybxq.ui.page2.setting.login.MobileLoginActivity
import com.dalratix.coner.ybxq.ui.page2.setting.login.code.CodeActivity
import com.dalratix.coner.ybxq.ui.splash.SplashActivity
import com.telvitia.developer.utils.utilcode.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.first.open.FirstChargeOpenResult
import stubserver.StubServer

/** Wallet and pay jobs (G1-G12), each from the app's start as a new user, against the stand-in server's ledger. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalletJobsTest : AppTestBase() {

    companion object {
        private var phones = 0
    }

    private fun newMobile() = "1390000%04d".format(++phones)   // the stand-in server is new in each test JVM

    /**
     * Splash -> login screen (privacy accepted) -> code login for a new user -> home, as AppTestBase.login does; the
     * finished login screen is also ended, so that it no longer answers the login event of a later test in this JVM.
     */
    private fun signIn(mobile: String = newMobile()): HomeActivity {
        // a fresh install: no session kept from an earlier test of this JVM
        SPUtils.getInstance("ssyy").put("token", "")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        advance(1100)
        val loginIntent = shadowOf(splash).nextStartedActivity
        assertEquals(HomeLoginActivity::class.java.name, loginIntent.component!!.className)
        val loginScreen = Robolectric.buildActivity(HomeLoginActivity::class.java, loginIntent).setup()
        val login = loginScreen.get()
        if (waitFor(2) { ShadowDialog.getLatestDialog()?.isShowing == true }) {
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogPositiveLayout).performClick()
        }
        login.findViewById<View>(R.id.mobileImg).performClick()
        assertTrue(waitFor { shadowOf(login).peekNextStartedActivity() != null })
        val mobileLogin = next(login, MobileLoginActivity::class.java)
        val form = mobileLogin.window.decorView.findViewWithTag<View>("BaseViewHandler")
        views<EditText>(form).first().setText(mobile)
        views<Button>(form).first().performClick()
        val code = next(mobileLogin, CodeActivity::class.java)
        assertTrue("code sent", waitFor { server.smsCode(mobile) != null })
        views<EditText>(code.findViewById(R.id.phoneCode)).first().setText(server.smsCode(mobile))
        assertTrue("logged in", waitFor { shadowOf(login).peekNextStartedActivity() != null })
        val home = next(login, HomeActivity::class.java)
        loginScreen.pause().stop().destroy()   // finished by the app; its end unregisters it from EventBus
        return home
    }

    private inline fun <reified T : View> views(root: View): List<T> = all(root).filterIsInstance<T>()

    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /** The mine tab's entry [id] tapped, and the screen it starts. */
    private fun <T : Activity> fromMine(home: HomeActivity, id: Int, type: Class<T>): T {
        home.findViewById<View>(R.id.viewPager).let { (it as androidx.viewpager.widget.ViewPager).currentItem = 3 }
        advance(100)
        home.findViewById<View>(id).performClick()
        return next(home, type)
    }

    // ------------------------------------------------------------ a second phone, over HTTP

    private fun otherUser(): JSONObject = other(newMobile())

    /** Another user gives [to] 50 lollipops (500 diamonds) in their own room: [to] earns half of it (25 yuan). */
    private fun giftFromOther(to: String): JSONObject {
        val other = otherUser()
        val token = other.getString("token")
        val room = api("Api/UserRoomApi/addUserRoom", token).getString("data")
        val r = api("api/UserRoomApi/newGiveGift", token, "room_id" to room, "gift_id" to 2, "number" to 50, "user_id" to to)
        assertEquals(r.toJSONString(), 1, r.getIntValue("status"))
        return other
    }

    private fun myId() = AppInstance.getInstance().user.user_id!!

    // ------------------------------------------------------------ jobs

    /** G1: the wallet shows the server's balances: the new user's 1000 diamonds and 25 yuan earned from a gift. */
    @Test
    fun g1WalletShowsBalances() {
        val home = signIn()
        giftFromOther(myId())
        val wallet = fromMine(home, R.id.walletLayout, MyWalletActivity::class.java)
        assertTrue(waitFor { wallet.findViewById<TextView>(R.id.balanceText).text.isNotEmpty() })
        shot(wallet, "g1-wallet")
        assertEquals("1000", wallet.findViewById<TextView>(R.id.blackDiamondText).text.toString())
        assertEquals("￥25.0", wallet.findViewById<TextView>(R.id.balanceText).text.toString())
    }

    // ------------------------------------------------------------ screen helpers

    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /** The screen's "send code" tapped, and the code that the server sent to my number typed in. */
    private fun typeSmsCode(screen: Activity) {
        screen.v<View>(R.id.smsText).performClick()
        val mobile = AppInstance.getInstance().user.mobile!!
        assertTrue(waitFor { server.smsCode(mobile) != null })
        screen.v<EditText>(R.id.codeInput).setText(server.smsCode(mobile))
    }
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** The first list on [root] and the rows its adapter holds (bound from what the server sent). */
    private fun rows(root: View): List<Any?> =
        ((views<RecyclerView>(root).first().adapter as BaseQuickAdapter<*, *>).data)

    /** Taps row [pos] of the first list on [root] (or its child view [child]) as the user would. */
    private fun tapRow(root: View, pos: Int, child: Int = 0) {
        val list = views<RecyclerView>(root).first()
        assertTrue("row $pos laid out", waitFor { list.findViewHolderForAdapterPosition(pos) != null })
        val item = list.findViewHolderForAdapterPosition(pos)!!.itemView
        (if (child == 0) item else item.findViewById(child)).performClick()
    }

    /** Taps the button titled [title] of the list dialog showing last. */
    private fun chooseInDialog(title: String) {
        val dialog = ShadowDialog.getLatestDialog()
        views<Button>(dialog.window!!.decorView).first { it.text.toString() == title }.performClick()
    }

    private fun confirmDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogPositiveLayout).performClick()

    /** Types [pwd] into the pay-password dialog showing last and submits it. */
    private fun enterPayPassword(pwd: String) {
        val dialog = ShadowDialog.getLatestDialog()
        views<EditText>(dialog.findViewById(R.id.pswView)).first().setText(pwd)
        dialog.findViewById<View>(R.id.btn_submit).performClick()
    }

    private fun toastSays(textPart: String) = waitFor { ShadowToast.getTextOfLatestToast()?.contains(textPart) == true }

    private fun myToken() = AppInstance.getInstance().token!!
    private fun myAmount() = api("Api/UserApi/getUserAmount", myToken()).getJSONObject("data")

    /** Sets the user's pay password over HTTP (the G9 screens do the same through the app). */
    private fun setPayPasswordOverHttp(pwd: String) {
        val mobile = AppInstance.getInstance().user.mobile!!
        api("Api/PublicApi/smsCode", myToken(), "mobile" to mobile, "type" to 3)
        val r = api("Api/UserApi/setPayPwd", myToken(), "pay_pwd" to pwd, "c_pay_pwd" to pwd, "code" to server.smsCode(mobile))
        assertEquals(r.toJSONString(), 1, r.getIntValue("status"))
    }

    private fun wallet(): MyWalletActivity = fromMine(signIn(), R.id.walletLayout, MyWalletActivity::class.java)

    private fun <T : Activity> tap(from: Activity, id: Int, type: Class<T>): T {
        from.findViewById<View>(id).performClick()
        return next(from, type)
    }

    /** G2: recharge makes an order on the server; Alipay and WeChat answer unpaid, the orders stay UNPAID, the balance unchanged. */
    @Test
    fun g2RechargeMakesUnpaidOrder() {
        val wallet = wallet()
        val recharge = tap(wallet, R.id.rechargeLayout, RechargeActivity::class.java)
        assertTrue(waitFor { rows(recharge.window.decorView).size == 4 && text(recharge, R.id.diamondText) == "1000" })
        tapRow(recharge.window.decorView, 1, R.id.layout)
        // the agreement is not ticked yet: refused, nothing opens
        recharge.v<View>(R.id.doneBtn).performClick()
        assertTrue(toastSays("请先阅读充值协议"))
        assertNull(shadowOf(recharge).peekNextStartedActivity())
        recharge.v<View>(R.id.cb).performClick()
        advance(600)
        val pay = tap(recharge, R.id.doneBtn, PayActivity::class.java)
        assertEquals("￥30", text(pay, R.id.moneyText))
        pay.v<View>(R.id.alipayLayout).performClick()
        pay.v<View>(R.id.doneBtn).performClick()
        assertTrue(toastSays("支付宝未安装"))
        shot(pay, "g2-pay")
        // WeChat, as the server's setting lets it pay: the WeChat SDK finds no WeChat app here
        advance(600)
        pay.v<View>(R.id.wxLayout).performClick()
        pay.v<View>(R.id.doneBtn).performClick()
        assertTrue(toastSays("微信未安装"))
        val orders = JSON.parseArray(server.orders()).map { it as JSONObject }.filter { it.getString("user_id") == myId() }
        assertEquals(listOf("2", "2"), orders.map { it.getString("recharge_id") })
        assertEquals(listOf("UNPAID", "UNPAID"), orders.map { it.getString("status") })
        assertEquals(listOf(1, 2), orders.map { it.getIntValue("pay_type") })
        assertEquals("1000", myAmount().getString("diamond"))
    }

    /** The Mine tab's first-charge offer tapped: the first-charge page, and its chests' buttons once both pages are there. */
    private fun firstCharge(home: HomeActivity): Pair<FirstChargeActivity, List<TextView>> {
        home.findViewById<ViewPager>(R.id.viewPager).currentItem = 3
        assertTrue(waitFor { home.findViewById<View>(R.id.littleAdvertImage)?.visibility == View.VISIBLE })
        val first = tap(home, R.id.littleAdvertImage, FirstChargeActivity::class.java)
        assertTrue(waitFor { first.supportFragmentManager.fragments.filterIsInstance<FirstChargeFragment>().size == 2 })
        return first to first.supportFragmentManager.fragments.filterIsInstance<FirstChargeFragment>()
            .map { it.requireView().findViewById<TextView>(R.id.goRechargeBtn) }
    }

    /** Marks a recharge order PAID on the server, as only a test may (billing here leaves every order unpaid). */
    private fun markPaid(orderSn: String) {
        val store = StubServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(server)
        synchronized(store) {
            @Suppress("UNCHECKED_CAST")
            val orders = store.javaClass.getDeclaredField("orders").apply { isAccessible = true }.get(store) as List<JSONObject>
            orders.first { it.getString("order_sn") == orderSn }["status"] = "PAID"
        }
    }

    /** G3: a first-charge chest opens once PAID recharges reach its money, its prize to the user, and only once. */
    @Test
    fun g3FirstChargeChestOpensAfterPaidRecharge() {
        val home = signIn()
        val (first, buttons) = firstCharge(home)
        assertTrue(waitFor { text(first, R.id.userRechargeText) == "累计充值0元" })
        assertEquals(listOf("充值6元开启", "充值30元开启"), buttons.map { it.text.toString() })
        shot(first, "g3-first-charge")
        buttons[0].performClick()
        assertEquals(RechargeActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertEquals("充值满额后才能开启宝箱", api("api/TreasureChest/openTreasure", myToken(), "id" to 1).getString("info"))
        // a 6 yuan order, paid as only a test may mark it; the page opened again
        markPaid(api("api/UserCenterApi/userRecharge", myToken(), "recharge_id" to 1, "type" to 1).getString("data"))
        first.finish()
        advance(600)
        val (again, chests) = firstCharge(home)
        assertTrue(waitFor { text(again, R.id.userRechargeText) == "累计充值6元" })
        assertEquals(listOf("开启宝箱(剩余1次)", "充值30元开启"), chests.map { it.text.toString() })
        chests[0].performClick()
        assertTrue(waitFor { chests[0].text.toString() == "宝箱已全部开启" })
        assertTrue(ShadowDialog.getLatestDialog() is FirstChargeOpenResult)
        shot(again, "g3-chest-opened", ShadowDialog.getLatestDialog())
        val gifts = myAmount().getJSONArray("gift").map { it as JSONObject }
        assertEquals(listOf("3" to 1), gifts.map { it.getString("gift_id") to it.getIntValue("gift_nums") })
        // opened: the server refuses it a second time
        assertEquals("宝箱已开启", api("api/TreasureChest/openTreasure", myToken(), "id" to 1).getString("info"))
    }

    /** G4: the diamond history lists the server's flows, and by type only that type's. */
    @Test
    fun g4DiamondHistoryByType() {
        val home = signIn()
        val other = otherUser()
        assertEquals(1, api("api/UserApi/manualGiveDiamond", other.getString("token"), "user_id" to myId(), "nums" to 50).getIntValue("status"))
        val wallet = fromMine(home, R.id.walletLayout, MyWalletActivity::class.java)
        val detail = tap(wallet, R.id.diamondLayout, DiamondDetailActivity::class.java)
        assertTrue(waitFor { rows(detail.window.decorView).size == 2 && text(detail, R.id.diamondText) == "1050" })
        detail.v<View>(R.id.typeLayout).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(waitFor { rows(dialog.window!!.decorView).size == 6 })
        tapRow(dialog.window!!.decorView, 4)   // 转赠
        assertTrue(waitFor { rows(detail.window.decorView).size == 1 })
        assertEquals("转赠", text(detail, R.id.typeText))
        tapRow(detail.window.decorView, 0)
        val row = views<RecyclerView>(detail.window.decorView).first().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("收到钻石", row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("+50", row.findViewById<TextView>(R.id.moneyText).text.toString())
        shot(detail, "g4-diamond-detail")
    }

    /** G5: the earnings log lists each gift received, and a row opens its detail. */
    @Test
    fun g5EarningsLog() {
        val home = signIn()
        giftFromOther(myId())
        giftFromOther(myId())
        val wallet = fromMine(home, R.id.walletLayout, MyWalletActivity::class.java)
        val log = tap(wallet, R.id.recordLayout, EarningsListActivity::class.java)
        assertTrue(waitFor { views<RecyclerView>(log.window.decorView).isNotEmpty() && rows(log.window.decorView).size == 2 })
        shot(log, "g5-earnings")
        tapRow(log.window.decorView, 0)
        val detail = next(log, EarningListDetailActivity::class.java)
        assertEquals("250", detail.intent.getStringExtra("amount"))
        assertEquals("收到棒棒糖", detail.intent.getStringExtra("type_name"))
    }

    /** G6: exchanging earnings moves the server's balances; more than held, or a wrong pay password, is refused. */
    @Test
    fun g6ExchangeEarningsIntoDiamonds() {
        val home = signIn()
        giftFromOther(myId())
        setPayPasswordOverHttp("246810")
        val wallet = fromMine(home, R.id.walletLayout, MyWalletActivity::class.java)
        wallet.v<View>(R.id.withDrawalLayout).performClick()
        chooseInDialog("兑换")
        val exchange = next(wallet, ExchangeActivity::class.java)
        assertTrue(waitFor { rows(exchange.window.decorView).size == 3 && text(exchange, R.id.title2Text) == "零钱余额 25.0" })
        tapRow(exchange.window.decorView, 1)   // 10 yuan -> 100 diamonds
        enterPayPassword("246810")
        assertTrue(waitFor { text(exchange, R.id.title1Text) == "钻石余额 1100" && text(exchange, R.id.title2Text) == "零钱余额 15.0" })
        shot(exchange, "g6-exchange")
        // a wrong pay password: nothing moves
        advance(600)
        tapRow(exchange.window.decorView, 0)
        enterPayPassword("111111")
        assertTrue(toastSays("支付密码错误"))
        // more than the 15 yuan held: refused by the server
        advance(600)
        tapRow(exchange.window.decorView, 2)   // 50 yuan
        enterPayPassword("246810")
        assertTrue(toastSays("收益不足"))
        val amount = myAmount()
        assertEquals("1100", amount.getString("diamond"))
        assertEquals(15.0, amount.getDoubleValue("earnings"), 0.001)
    }

    private fun withdrawFrom(wallet: Activity): WithdrawActivity {
        wallet.v<View>(R.id.withDrawalLayout).performClick()
        chooseInDialog("提现")
        return next(wallet, WithdrawActivity::class.java)
    }

    /** G7: without Alipay the withdrawal is refused and the account row leads to binding; bound, it is recorded and today's free ones drop. */
    @Test
    fun g7WithdrawAndRecords() {
        val home = signIn()
        giftFromOther(myId())
        val wallet = fromMine(home, R.id.walletLayout, MyWalletActivity::class.java)
        val withdraw = withdrawFrom(wallet)
        assertTrue(waitFor { text(withdraw, R.id.tv_account) == "账号：暂未绑定，点击前往绑定" && text(withdraw, R.id.tv_hint) == "可提现金额 ¥25.0" })
        // a lone decimal point, as typed first, reads as no amount yet
        withdraw.v<EditText>(R.id.et_money).setText(".")
        withdraw.v<EditText>(R.id.et_money).setText("20")
        withdraw.v<View>(R.id.btn_submit).performClick()
        confirmDialog()
        assertTrue(toastSays("请先绑定支付宝"))
        assertFalse(withdraw.isFinishing)
        tap(withdraw, R.id.tv_account, PayManageActivity::class.java)
        // bound (the G8 screens do this through the app), the same amount goes through
        val mobile = AppInstance.getInstance().user.mobile!!
        api("Api/PublicApi/smsCode", myToken(), "mobile" to mobile, "type" to 3)
        api("Api/UserApi/bindingAiPay", myToken(), "alipay_name" to "pay@example.com", "real_name" to "李四", "code" to server.smsCode(mobile))
        advance(600)
        val again = withdrawFrom(wallet)
        assertTrue(waitFor { text(again, R.id.tv_account) == "账号：pay@example.com" && text(again, R.id.freeTimeText) == "本日剩余免手续费提现次数：3次" })
        again.v<EditText>(R.id.et_money).setText("20")
        again.v<View>(R.id.btn_submit).performClick()
        confirmDialog()
        assertTrue(waitFor { again.isFinishing })
        assertEquals(5.0, myAmount().getDoubleValue("earnings"), 0.001)
        advance(600)
        val third = withdrawFrom(wallet)
        assertTrue(waitFor { text(third, R.id.freeTimeText) == "本日剩余免手续费提现次数：2次" })
        withdraw.v<View>(R.id.listBtn).performClick()
        val records = next(withdraw, WithdrawListActivity::class.java)
        assertTrue(waitFor { rows(records.window.decorView).size == 1 })
        val row = views<RecyclerView>(records.window.decorView).first()
        assertTrue(waitFor { row.findViewHolderForAdapterPosition(0) != null })
        assertEquals("提现：￥20.0", row.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_money).text.toString())
        shot(records, "g7-withdraw-records")
    }

    /** G8: binding Alipay with the SMS code; an empty field is refused first. The server then holds the account. */
    @Test
    fun g8BindAlipay() {
        val wallet = wallet()
        val manage = tap(wallet, R.id.payLayout, PayManageActivity::class.java)
        assertTrue(waitFor { text(manage, R.id.alPayTipText) == "去绑定" })
        val bind = tap(manage, R.id.alPayLayout, BindALPayActivity::class.java)
        bind.v<View>(R.id.doneBtn).performClick()
        assertTrue(toastSays("请输入支付宝账号"))
        bind.v<EditText>(R.id.phoneInput).setText("alice@example.com")
        bind.v<EditText>(R.id.nameInput).setText("王五")
        typeSmsCode(bind)
        advance(600)
        bind.v<View>(R.id.doneBtn).performClick()
        assertTrue(waitFor { bind.isFinishing })
        advance(600)
        val again = tap(wallet, R.id.payLayout, PayManageActivity::class.java)
        assertTrue(waitFor { text(again, R.id.alPayTipText) == "alice@example.com" })
        shot(again, "g8-pay-manage")
    }

    /** G9: pay password through the SMS check; two entries that differ are refused, matching ones are set on the server. */
    @Test
    fun g9SetPayPassword() {
        val wallet = wallet()
        val manage = tap(wallet, R.id.payLayout, PayManageActivity::class.java)
        assertTrue(waitFor { text(manage, R.id.payPWTipText) == "去设置" && text(manage, R.id.phoneTipText).matches(Regex("\\d{11}")) })
        val verify = tap(manage, R.id.payPWLayout, VerifyPhoneActivity::class.java)
        verify.v<View>(R.id.nextBtn).performClick()
        assertTrue(toastSays("请输入验证码"))
        typeSmsCode(verify)
        advance(600)
        verify.v<View>(R.id.nextBtn).performClick()
        assertTrue(waitFor { shadowOf(verify).peekNextStartedActivity() != null })
        val set = next(verify, PayPWSetActivity::class.java)
        val input = views<EditText>(set.findViewById(R.id.pswView)).first()
        input.setText("135790")
        assertEquals("请再次输入支付密码", text(set, R.id.tipText))
        input.setText("135791")
        assertTrue(toastSays("两次密码不一致"))
        input.setText("135790")
        input.setText("135790")
        assertTrue(waitFor { set.isFinishing })
        assertEquals(1, api("api/UserApi/payWdVerification", myToken(), "pay_pwd" to "135790").getIntValue("status"))
        assertEquals(0, api("api/UserApi/payWdVerification", myToken(), "pay_pwd" to "135791").getIntValue("status"))
    }

    /** The turnover page's cash-out tapped and [choice] picked: the exchange page it opens. */
    private fun cashOut(flow: Activity, choice: String): ExchangeActivity {
        advance(600)
        flow.v<View>(R.id.cashOutButton).performClick()
        chooseInDialog(choice)
        return next(flow, ExchangeActivity::class.java)
    }

    /** G10: my room's turnover by day from the gifts given in it, a day's gift list; once settled, it exchanges into diamonds and earnings. */
    @Test
    fun g10RoomTurnoverByDay() {
        val home = signIn()
        val room = api("Api/UserRoomApi/addUserRoom", myToken()).getString("data")
        val other = otherUser().getString("token")
        api("api/UserRoomApi/newGiveGift", other, "room_id" to room, "gift_id" to 4, "number" to 2, "user_id" to myId())
        api("api/UserRoomApi/newGiveGift", other, "room_id" to room, "gift_id" to 3, "number" to 1, "user_id" to myId())
        setPayPasswordOverHttp("864200")
        val flow = fromMine(home, R.id.turnoverLayout, AccountFlowActivity::class.java)
        assertTrue(waitFor { text(flow, R.id.allAFText) == "250" && rows(flow.window.decorView).size == 1 })
        shot(flow, "g10-turnover")
        // nothing settled: no cash-out, and the server refuses an exchange
        assertEquals(View.GONE, flow.v<View>(R.id.cashOutButton).visibility)
        assertEquals("已结算流水不足", api("api/UserCenterApi/totalEarnings", myToken(), "id" to 1).getString("info"))
        tapRow(flow.window.decorView, 0)
        val day = next(flow, RoomDayListActivity::class.java)
        assertTrue(waitFor { rows(day.window.decorView).size == 2 })
        // the operator settles the 250; 100 of it goes for 100 diamonds, 50 for 50 yuan of earnings, 500 is refused
        server.settleTurnover(room.toInt())
        flow.v<View>(R.id.allText).performClick()
        assertTrue(waitFor { flow.v<View>(R.id.cashOutButton).visibility == View.VISIBLE })
        val diamonds = cashOut(flow, "兑换钻石")
        assertTrue(waitFor { rows(diamonds.window.decorView).size == 3 && text(diamonds, R.id.title2Text) == "剩余流水 250" })
        tapRow(diamonds.window.decorView, 1)
        enterPayPassword("864200")
        assertTrue(waitFor { text(diamonds, R.id.title1Text) == "钻石余额 1100" && text(diamonds, R.id.title2Text) == "剩余流水 150" })
        advance(600)
        tapRow(diamonds.window.decorView, 2)
        enterPayPassword("864200")
        assertTrue(toastSays("已结算流水不足"))
        val earnings = cashOut(flow, "兑换收益")
        assertTrue(waitFor { rows(earnings.window.decorView).size == 3 && text(earnings, R.id.title1Text) == "收益余额 12.5" })
        tapRow(earnings.window.decorView, 1)
        enterPayPassword("864200")
        assertTrue(waitFor { text(earnings, R.id.title1Text) == "收益余额 62.5" && text(earnings, R.id.title2Text) == "剩余流水 100" })
        shot(earnings, "g10-turnover-exchanged")
    }

    /** G11: wallet help and the payment rules come from the server's rule texts. */
    @Test
    fun g11WalletHelpAndRules() {
        val wallet = wallet()
        val help = tap(wallet, R.id.problemLayout, ProblemActivity::class.java)
        assertTrue(waitFor { rows(help.window.decorView).size == 2 })
        tapRow(help.window.decorView, 0)
        val first = views<RecyclerView>(help.window.decorView).first().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("钻石是什么？", first.findViewById<TextView>(R.id.txt_title).text.toString())
        shot(help, "g11-help")
        advance(600)
        val rules = tap(wallet, R.id.iv_tishi, CallPayActivity::class.java)
        assertTrue(waitFor { rows(rules.window.decorView).size == 1 })
        tapRow(rules.window.decorView, 0)
        val row = views<RecyclerView>(rules.window.decorView).first().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("兑换说明", row.findViewById<TextView>(R.id.titleText).text.toString())
    }

    /** G12: sending diamonds on its own screen (run from its intent): too many is refused, then the amount moves. */
    @Test
    fun g12SendDiamondToFriend() {
        signIn()
        val friend = otherUser()
        setPayPasswordOverHttp("975310")
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), SendDiamondActivity::class.java)
            .putExtra("user_id", friend.getString("user_id")).putExtra("room_id", "")
        val send = Robolectric.buildActivity(SendDiamondActivity::class.java, intent).setup().get()
        assertTrue(waitFor { rows(send.window.decorView).size == 3 })
        loadMore(send.v(R.id.srl))   // the options are one page long: pulling up adds none
        assertTrue(!waitFor(2) { rows(send.window.decorView).size != 3 })
        shot(send, "g12-send-diamond")
        val edit = send.v<EditText>(R.id.diamondEdit)
        edit.setText("2000")
        send.v<View>(R.id.giveBtn).performClick()
        confirmDialog()
        enterPayPassword("975310")
        assertTrue(toastSays("余额不足"))
        edit.setText("50")
        assertTrue(waitFor { text(send, R.id.sellingPriceText) == "53钻" })
        advance(600)
        send.v<View>(R.id.giveBtn).performClick()
        confirmDialog()
        enterPayPassword("975310")
        assertTrue(waitFor { send.isFinishing })
        assertEquals("947", myAmount().getString("diamond"))
        assertEquals("1050", api("Api/UserApi/getUserAmount", friend.getString("token")).getJSONObject("data").getString("diamond"))
    }
}
