/*
 * Lets the user buy a chosen number of tickets of one of two kinds, picked by type, while showing
 * their combined diamond balance and the server's per-ticket price. initLogic starts the balance
 * request and the price request for the type. setListener wires the preset buttons and the amount
 * field, which together keep baseNumber current. The buy button sends type and baseNumber to the
 * server. A successful purchase refreshes the balance, posts an event and shows a toast, while the
 * recharge button only invokes the goRecharge callback.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.ticket

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.telvitia.developer.utils.singleclick.OnBaseClickListener
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseDialog
import com.dalratix.coner.ybxq.base.BaseRequestInterface
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.UserAmountBean
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.HttpSignHelper

/**
 * type 1 and type 2 each choose their own image, texts and price request, and the buy request
 * sends type unchanged. Any other value leaves the layout's own content and requests no price.
 * goRecharge runs on each recharge tap; the dialog does not dismiss itself there.
 */
class DialogBuyTicket(var mContext: Context, val type: Int = 1, val goRecharge: () -> Unit) : BaseDialog(mContext, R.style.custom_dialog) {

    /**
     * Quantity to buy, written only by the amount field's watcher: 0 for empty or unparsable text,
     * otherwise the parsed Int, so "-5" gives -5. The buy button sends a request only when this is
     * above 0.
     */
    private var baseNumber = 0
    /**
     * Holds the last price passed to goldenPriceResult, from either price request.
     */
    private var unitPrice = 0

    override fun getLayoutRes(): Int {
        return R.layout.dialog_buy_ticket
    }

    override fun processLogic() {
    }

    override fun show() {
        // Read before super.show(), which makes isShowing true, so that calling show() on an
        // already visible dialog keeps its window animation rather than setting it again.
        val wasShowing = isShowing
        super.show()
        val m = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = m.defaultDisplay  //为获取屏幕宽、高
        val p = window?.attributes  //获取对话框当前的参数值
        // Width is 80% of the display's reported width, for example 1080 px gives 864 px; height
        // follows the content.
        p?.width = (d.width * 1 * 0.8f).toInt()    //宽度设置为屏幕80%
        p?.height = ViewGroup.LayoutParams.WRAP_CONTENT   //高度自适应内容
        window?.attributes = p
        window?.setGravity(Gravity.CENTER)
        if (!wasShowing) {
            window?.setWindowAnimations(R.style.ShowDialogBottom)
        }
        // Window.navigationBarColor exists only from API 21, so older devices keep their default
        // bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            window?.navigationBarColor = ContextCompat.getColor(mContext!!, R.color.color_bg)
        }
    }

    override fun initLogic() {
        // The balance request starts for every type; price and texts depend on the type branch
        // below.
        getUserAmount()
        when (type) {
            1 -> {
                findViewById<ImageView>(R.id.ticketImage).setImageResource(R.mipmap.icon_room_star_ticket)
                findViewById<TextView>(R.id.titleText).setText("星球探索券")
                findViewById<TextView>(R.id.tipText).setText("可用于生生语音扭一扭活动")
                // The price text stays blank until goldenPriceResult fills it from the server, and
                // stays blank if that request fails.
                findViewById<TextView>(R.id.oneTicketPriceText).setText("")
                goldenPrice()
            }
            2 -> {
                findViewById<ImageView>(R.id.ticketImage).setImageResource(R.mipmap.icon_room_space_ticket)
                findViewById<TextView>(R.id.titleText).setText("太空探索券")
                findViewById<TextView>(R.id.tipText).setText("可用于生生太空扭一扭活动")
                findViewById<TextView>(R.id.oneTicketPriceText).setText("")
                fertilizerPrice()
            }
        }
    }

    /**
     * One listener serves both buttons by comparing the clicked view with a fresh lookup of each
     * id.
     */
    private val listener = object : OnBaseClickListener() {
        override fun onBaseClick(v: View?) {
            if (v == findViewById<TextView>(R.id.rechargeBtn)) {
                goRecharge()
            } else if (v == findViewById<TextView>(R.id.buyBtn)) {
                // Zero, negative, empty or unparsable amounts send no buy request and give no
                // feedback.
                if (baseNumber > 0) {
                    buyTicket(type, baseNumber)
                }
            }
        }
    }

    override fun setListener() {
        findViewById<TextView>(R.id.rechargeBtn).setOnClickListener(listener)
        findViewById<TextView>(R.id.buyBtn).setOnClickListener(listener)

        // The four preset buttons act as a single-choice group: each writes its amount into the
        // field and marks itself selected, with white text and the select background, while the
        // others use the accent color and the normal background.
        findViewById<TextView>(R.id.tenBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // setText runs the field's afterTextChanged at once, which resets all four buttons
                // to normal and sets baseNumber to 10. Only then do the lines below highlight this
                // button, so moving the setText after them would clear the highlight straight
                // away.
                findViewById<EditText>(R.id.diamondEdit).setText("10")
                findViewById<TextView>(R.id.tenBtn).setTextColor(ContextCompat.getColor(context, R.color.white))
                findViewById<TextView>(R.id.tenBtn).setBackgroundResource(R.drawable.bg_accountflow_select)
                findViewById<TextView>(R.id.twentyBtn).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                findViewById<TextView>(R.id.twentyBtn).setBackgroundResource(R.drawable.bg_accountflow_normal)
                findViewById<TextView>(R.id.fiftyBtn).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                findViewById<TextView>(R.id.fiftyBtn).setBackgroundResource(R.drawable.bg_accountflow_normal)
                findViewById<TextView>(R.id.hundredBtn).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                findViewById<TextView>(R.id.hundredBtn).setBackgroundResource(R.drawable.bg_accountflow_normal)
            }
        })
        findViewById<TextView>(R.id.twentyBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<EditText>(R.id.diamondEdit).setText("20")
                findViewById<TextView>(R.id.tenBtn).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                findViewById<TextView>(R.id.tenBtn).setBackgroundResource(R.drawable.bg_accountflow_normal)
                findViewById<TextView>(R.id.twentyBtn).setTextColor(ContextCompat.getColor(context, R.color.white))
                findViewById<TextView>(R.id.twentyBtn).setBackgroundResource(R.drawable.bg_accountflow_select)
                findViewById<TextView>(R.id.fiftyBtn).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                findViewById<TextView>(R.id.fiftyBtn).setBackgroundResource(R.drawable.bg_accountflow_normal)
                findViewById<TextView>(R.id.hundredBtn).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                findViewById<TextView>(R.id.hundredBtn).setBackgroundResource(R.drawable.bg_accountflow_normal)
            }
        })
        findViewById<TextView>(R.id.fiftyBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<EditText>(R.id.diamondEdit).setText("50")
                findViewById<TextView>(R.id.tenBtn).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                findViewById<TextView>(R.id.tenBtn).setBackgroundResource(R.drawable.bg_accountflow_normal)
                findViewById<TextView>(R.id.twentyBtn).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                findViewById<TextView>(R.id.twentyBtn).setBackgroundResource(R.drawable.bg_accountflow_normal)
                findViewById<TextView>(R.id.fiftyBtn).setTextColor(ContextCompat.getColor(context, R.color.white))
                findViewById<TextView>(R.id.fiftyBtn).setBackgroundResource(R.drawable.bg_accountflow_select)
                findViewById<TextView>(R.id.hundredBtn).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                findViewById<TextView>(R.id.hundredBtn).setBackgroundResource(R.drawable.bg_accountflow_normal)
            }
        })
        findViewById<TextView>(R.id.hundredBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<EditText>(R.id.diamondEdit).setText("100")
                findViewById<TextView>(R.id.tenBtn).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                findViewById<TextView>(R.id.tenBtn).setBackgroundResource(R.drawable.bg_accountflow_normal)
                findViewById<TextView>(R.id.twentyBtn).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                findViewById<TextView>(R.id.twentyBtn).setBackgroundResource(R.drawable.bg_accountflow_normal)
                findViewById<TextView>(R.id.fiftyBtn).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                findViewById<TextView>(R.id.fiftyBtn).setBackgroundResource(R.drawable.bg_accountflow_normal)
                findViewById<TextView>(R.id.hundredBtn).setTextColor(ContextCompat.getColor(context, R.color.white))
                findViewById<TextView>(R.id.hundredBtn).setBackgroundResource(R.drawable.bg_accountflow_select)
            }
        })
        // Any change to the field, typed or set by a preset, first marks all four presets as not
        // selected. Typing by hand therefore clears the highlight, and a preset tap restores its
        // own highlight afterwards. The text is then parsed into baseNumber, for example "20"
        // gives 20 and "" gives 0.
        findViewById<EditText>(R.id.diamondEdit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tenBtn).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                findViewById<TextView>(R.id.tenBtn).setBackgroundResource(R.drawable.bg_accountflow_normal)
                findViewById<TextView>(R.id.twentyBtn).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                findViewById<TextView>(R.id.twentyBtn).setBackgroundResource(R.drawable.bg_accountflow_normal)
                findViewById<TextView>(R.id.fiftyBtn).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                findViewById<TextView>(R.id.fiftyBtn).setBackgroundResource(R.drawable.bg_accountflow_normal)
                findViewById<TextView>(R.id.hundredBtn).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                findViewById<TextView>(R.id.hundredBtn).setBackgroundResource(R.drawable.bg_accountflow_normal)
                if (s == null || s.isEmpty()) {
                    baseNumber = 0
                } else {
                    // Text that does not parse as an Int, such as an out-of-range "99999999999",
                    // resets baseNumber to 0, which disables buying.
                    try {
                        baseNumber = s.toString().toInt()
                    } catch (e: Exception) {
                        baseNumber = 0
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Both price requests report here, so the price text shows whichever ticket kind this dialog
     * was opened for.
     */
    fun goldenPriceResult(s: Int) {
        unitPrice = s
        findViewById<TextView>(R.id.oneTicketPriceText).setText(s.toString())
    }

    fun buyTicketResult() {
        // The balance is fetched again so the shown total reflects the diamonds spent.
        getUserAmount()
        // Other EventBus subscribers receive code 7001 with the value 0 after each successful
        // purchase.
        EventBusUtils.post(EventBusUtils.EventMessage(7001, 0))
        ToastUtils.showLong("购买成功")
    }

    private fun getUserAmount() {
        val request = CNet.CRequest()
        // Requests the balance with signed parameters built from an empty map.
        request.mCall = CNet.retrofit.create(BaseRequestInterface::class.java).getUserAmount(HttpSignHelper().buildSecretHttpParams(mapOf()))
        request.addCallback(object : CNet.ConerCallBack() {
                    override fun onSuccess(t: Any?) {
                        // The response is turned into JSON text and read back as UserAmountBean,
                        // so the bean's field names must match the response keys.
                        val bean: UserAmountBean? = JSON.parseObject(JSON.toJSONString(t), UserAmountBean::class.java)
                        findViewById<TextView>(R.id.diamondText)?.apply {
                            // Shows diamond plus black_diamond, each as a Long, and a missing bean
                            // or field counts as 0. For example 120 and 30 display "150", and a
                            // null bean displays "0".
                            setText(((bean?.diamond?.toLong() ?: 0L) + (bean?.black_diamond?.toLong() ?: 0L)).toString())
                        }
                    }

                    // Failures are ignored, so the previous balance text stays as it was.
                    override fun onError(apiException: Throwable?) {}
                }).request()
    }

    private fun goldenPrice() {
        val request = CNet.CRequest()
        // Price request used for type 1; its result goes through the shared goldenPriceResult.
        request.mCall = CNet.retrofit.create(TicketRequest::class.java).goldenPrice(HttpSignHelper().buildSecretHttpParams(mapOf()))
        request.addCallback(object : CNet.ConerCallBack() {
                    override fun onSuccess(t: Any?) {
                        goldenPriceResult(t.toString().toInt())
                    }

                    override fun onError(apiException: Throwable?) {}
                }).request()
    }

    private fun fertilizerPrice() {
        val request = CNet.CRequest()
        // Price request used for type 2; it reports through the same goldenPriceResult as the type
        // 1 request.
        request.mCall = CNet.retrofit.create(TicketRequest::class.java).fertilizerPrice(HttpSignHelper().buildSecretHttpParams(mapOf()))
        request.addCallback(object : CNet.ConerCallBack() {
                    override fun onSuccess(t: Any?) {
                        goldenPriceResult(t.toString().toInt())
                    }

                    override fun onError(apiException: Throwable?) {}
                }).request()
    }

    /**
     * Sends the ticket kind and quantity as signed parameters; success goes through
     * buyTicketResult.
     */
    private fun buyTicket(type: Int, number: Int) {
        val request = CNet.CRequest()
        request.mCall = CNet.retrofit.create(TicketRequest::class.java).buyTicket(HttpSignHelper().buildSecretHttpParams(mapOf(Pair("type", type), Pair("number", number))))
        request.addCallback(object : CNet.ConerCallBack() {
                    override fun onSuccess(t: Any?) {
                        buyTicketResult()
                    }

                    override fun onMessage(status: Int, msg: String) {
                        // The base handling runs first. After it, only status 99 also shows the
                        // server's message as a short toast; other statuses get no extra handling
                        // here.
                        super.onMessage(status, msg)
                        if (status == 99) {
                            ToastUtils.showShort(msg)
                        }
                    }

                    // Network failures produce no message, and the balance and amount stay
                    // unchanged.
                    override fun onError(apiException: Throwable?) {}
                }).request()
    }
}
