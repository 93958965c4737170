/*
 * Holds the visible text of a payment and recharge screen in eight locales as a two-level lookup
 * table, filled once when the class is initialized. The outer map is keyed by locale strings such
 * as "zh_TW" or "ko_KR" and yields an inner map. That inner map takes fixed text ids such as
 * "confirm" or "pay_amount" to the words shown for them. Each locale is built in its own local map
 * inside one static block and then stored in the shared outer map, so readers go through
 * payWords.get(locale).get(id). The locale maps do not all carry the same ids, and a few ids are
 * put twice into one map, where the second put decides the stored value.
 */
package com.bravalio.platform.android.pay;

import java.util.HashMap;

/**
 * Has no constructor, instance field or method of its own, so an instance would carry no state and
 * every use goes through the static payWords table. Initializing the class runs the static block
 * below exactly once, and that single run is when all eight locale maps are built and published.
 */
public class PayTranslation {
    /**
     * Outer key is a locale string, inner key a text id, value the display text. The field
     * initializer runs before the static block because it comes first in the source, so payWords
     * is already an empty HashMap when the block starts calling put. final fixes only the
     * reference, not the contents: any code that can see this public field may add, replace or
     * remove entries later, and all readers share that one instance. HashMap keeps no insertion
     * order, so iterating it does not list locales in the order they are built here.
     */
    public static final HashMap<String, HashMap<String, String>> payWords = new HashMap<>();
    static {
        // Traditional Chinese text. Every text id put into any of the other seven maps is also put
        // here, so this block lists all ids in use and is the place to compare against when adding
        // a key elsewhere. The map stays a local variable until the put into payWords at the end
        // of the block, which is the only reference other code can reach it through.
        HashMap<String, String> zh_TW = new HashMap<>();
        // Every put in this block uses a literal id, and HashMap.put on an id already present
        // replaces the old value without error. A repeated id therefore leaves one entry holding
        // the later text rather than adding a second entry.
        zh_TW.put("need_pay", "您需要支付");
        zh_TW.put("choose_pay_method", "儲值方式");
        zh_TW.put("more", "更多");
        zh_TW.put("recharge", "立即儲值");
        zh_TW.put("recharge_tip", "儲值須知");
        // The run of asterisks is stored exactly as written, and nothing in this class replaces
        // it. Each \n becomes a real newline character, so the three in a row leave two empty
        // lines between the first and second numbered point when line breaks are honoured.
        zh_TW.put("recharge_tip_content", "1.請在儲值前確認*****不接受退款，玩家儲值視為接受此條款。\n\n\n2.因為匯率浮動，實際需要儲值的金額可能會出現少許偏差，請在儲值前確認。");
        zh_TW.put("back_to_upper", "上一頁");
        zh_TW.put("pay_method", "儲值方式");
        zh_TW.put("all", "全部");
        // The value begins with two spaces and an opening parenthesis and has no closing one.
        // Every other locale keeps the same two-space prefix and ends its word with a trailing
        // space, while this zh_TW value ends directly after the word.
        zh_TW.put("show_balance", "  (餘額");
        // First of two had_pay_amount puts in this map. The second one, further down with the same
        // text, replaces this entry, so editing only this line changes nothing a lookup returns.
        zh_TW.put("had_pay_amount", "訂單金額：");


        // The bank-transfer group uses a label-and-content naming, for example bank_name with
        // bank_name_content and account_name with account_name_content, plus service_time with
        // service_time_bank1 and service_time_bank2. The label values end in a full-width colon
        // and the content values do not.
        zh_TW.put("pay_bank_info", "匯款銀行資訊");
        zh_TW.put("bank_name", "銀行名稱：");
        zh_TW.put("bank_name_content", "中國信託-分行:營業部");
        zh_TW.put("virtual_bank_name_content", "玉山銀行-民權分行");
        zh_TW.put("bank_code", "銀行代碼：");
        zh_TW.put("bank_account", "銀行帳號：");
        zh_TW.put("account_name", "帳戶戶名：");
        zh_TW.put("account_name_content", "Example Co.");
        zh_TW.put("vip_manager", "VIP 經理：");
        zh_TW.put("vip_manager_content1", "VIP經理小安");
        zh_TW.put("vip_manager_content2", "(指定匯款帳號享專屬優惠)");
        zh_TW.put("service_time", "服務時間：");
        zh_TW.put("service_time_bank1", "週一 ~ 週五");
        zh_TW.put("service_time_bank2", "AM 10:00 ~ PM 08:00 (暫定)");
        zh_TW.put("transfer_time", "轉帳時間：");
        // One string holding three lines separated by newline characters, one per transfer channel
        // with its hours. The runs of spaces inside each line are stored as typed, so any
        // alignment depends on how the text is drawn.
        zh_TW.put("transfer_time_content", "ATM 24小時\n銀行臨櫃匯款  9:00~15:30\n郵局匯款   8:00~17:00");
        zh_TW.put("confirm_and_pay", "確認並儲值");
        zh_TW.put("back_to_game", "返回遊戲");
        // ask_for_invoice is put again later in this block with identical text, so the later put
        // leaves the value unchanged.
        zh_TW.put("ask_for_invoice", "索取發票");
        zh_TW.put("back_after_invoice", "索取發票並返回遊戲");
        // Input prompts use an enter_ prefix beside the matching label id: real_name with
        // enter_real_name, mail_address with enter_mail_address, zip_code with enter_zip_code. The
        // labels end in a full-width colon and the prompts do not.
        zh_TW.put("real_name", "真實姓名：");
        zh_TW.put("enter_real_name", "請填寫真實姓名");
        zh_TW.put("mail_address", "郵寄地址：");
        zh_TW.put("enter_mail_address", "請填寫郵寄地址");
        zh_TW.put("zip_code", "郵遞區號：");
        zh_TW.put("enter_zip_code", "請填寫郵遞區號");
        zh_TW.put("virtual_account", "付款虛擬帳號：");
        zh_TW.put("pay_amount", "付款金額：");
        zh_TW.put("vir_bank_result_tip", "您的訂單已經產生，請按頁面提示中的儲值帳戶直接進行轉帳(匯款)的動作，成功後系統將自動發送相應虛擬幣到你的遊戲號當中。無需再填寫任何匯款資料！");


        // Ids for a manual transfer-confirmation form follow. Each field label such as pay_name or
        // pay_bank sits next to an enter_ prompt. Related empty-field messages, for example
        // name_not_empty, bank_name_not_empty and pay_time_not_empty, are put further down.
        zh_TW.put("confirm_pay_info", "確認儲值資訊");
        zh_TW.put("account_last_five_num", "帳號末五碼");
        zh_TW.put("enter_account_num", "請輸入卡號");
        zh_TW.put("pay_name", "付款姓名");
        zh_TW.put("enter_pay_name", "請輸入姓名");
        zh_TW.put("pay_bank", "付款銀行");
        zh_TW.put("enter_pay_bank", "請輸入付款銀行");
        zh_TW.put("pay_time", "付款時間");
        zh_TW.put("choose_currency", "選擇支付幣種");
        zh_TW.put("choose_gear", "選擇支付檔次");
        zh_TW.put("current_balance", "目前餘額：");
        // still_need_pay ends with a space after the full-width colon, so a number appended
        // directly to this string stays separated from the label.
        zh_TW.put("still_need_pay", "還需要儲值： ");

        // Card ids use two spellings: mycard_number and mycard_password for labels,
        // my_card_number_not_empty and my_card_password_not_empty for the empty-input messages
        // below. A lookup has to use each id exactly as written, since a near match returns null.
        zh_TW.put("mycard_number", "卡號：");
        zh_TW.put("enter_mycard_number", "請輸入序號");
        zh_TW.put("mycard_password", "密碼：");
        zh_TW.put("enter_mycard_password", "請輸入密碼");
        zh_TW.put("mycard_pay_tip", "MyCard及點數卡支付須知");
        // One value holding three numbered points separated by \n\n, so each point is followed by
        // an empty line when line breaks are honoured. The third point is the longest and includes
        // several sentences.
        zh_TW.put("mycard_pay_tip_content", "1.MyCard系統於每週一早上8:00到9:30進行系統維護。在此期間，需要使用MyCard儲值的玩家請在維護時間過後再進行儲值。\n\n2.單一客戶利用手機以及電信辦理儲值每日不能超過兩筆。\n\n3.使用點數卡購買禮包時，如果所用點數卡的金額不足以購買選擇的禮包，系統會記錄下您已經儲值的金額，當累計金額足夠時，系統會給您發放禮包，同時清空您為該禮包儲值的金額記錄，累計金額超過禮包價格，則超過部份將換算為元寶發放。 儲值完成後提示“失敗”的話，請嘗試重新進入儲值介面點擊商品來查詢最新資訊， 或聯繫遊戲GM進行處理！");
        zh_TW.put("pay_success", "支付成功");
        // Second had_pay_amount put: the new string equals the earlier one, so the map still holds
        // a single had_pay_amount entry with unchanged text.
        zh_TW.put("had_pay_amount", "訂單金額：");
        zh_TW.put("account_balance", "帳戶餘額：");
        zh_TW.put("horizontal_title", "儲值購點");
        zh_TW.put("common_text1", "請確認禮包和金額後，點擊立即儲值，完成購買。");
        zh_TW.put("common_text2", "溫馨提示");
        zh_TW.put("common_text3", "請在儲值前確認該支付方式不接受退款，玩家儲值視為接受此條款。");
        // Heading and body share one value. The first line is the heading, then \n\n, then the
        // body, whose list of banks is a single run with no separate id per item.
        zh_TW.put("web_atm_text", "WebATM儲值須知\n\n支持臺灣所有銀行，包括上海銀行、土地銀行、中國信託、中華郵政、台北富邦、台新銀行、台灣銀行、玉山銀行、兆豐銀行、合作金庫、國泰世華、第一銀行、華南銀行、新光銀行、彰化銀行等");
        zh_TW.put("bank_text1", "儲值帳戶");
        zh_TW.put("bank_account_not_empty", "卡號不可為空");
        zh_TW.put("name_not_empty", "姓名不可為空");
        zh_TW.put("bank_name_not_empty", "付款銀行不可為空");
        zh_TW.put("pay_time_not_empty", "付款時間不可為空");
        zh_TW.put("my_card_number_not_empty", "帳號不可為空");
        zh_TW.put("my_card_password_not_empty", "密碼不可為空");
        zh_TW.put("pay_result_tip", "提示訊息");
        zh_TW.put("confirm", "確認");
        zh_TW.put("pay_fail_to_balance", "由於您的儲值金額不足以購買當前禮包，系統自動將您的金額放入餘額中，請繼續儲值以完成購買。");
        // pay_success_1 and pay_success_2 are stored as two separate ids. The second opens with a
        // comma, so it reads as the continuation of text placed before it rather than as a message
        // on its own.
        zh_TW.put("pay_success_1", "成功購買");
        zh_TW.put("pay_success_2", "，請注意查收");
        zh_TW.put("recharge_search", "儲值查詢中");
        zh_TW.put("search_recharge_failed", "訂單查詢失敗！若已付款成功，請檢查遊戲內物品是否到帳或聯繫客服處理。");

        // other_pay_amount is put in all eight locale maps. fixed_amount_custom and
        // any_amount_btn, near the end of this block, are put only in the zh_TW, en_EN, ko_KR and
        // ja_JP maps.
        zh_TW.put("other_pay_amount", "其他金額");


        // mol_tip and one_card_tip share points 1 and 3 word for word and differ only in point 2.
        // Both separate their points with a single \n, unlike the \n\n spacing in
        // recharge_tip_content and mycard_pay_tip_content.
        zh_TW.put("mol_tip", "1.請在儲值前確認該支付方式不接受退款，玩家儲值視為接受此條款。\n2. MOL 點數儲值可連續儲值多張點數卡，將點數累積到餘額中一併使用，方便購買所需的商品。\n3.如果儲值的數額大於商品價格，則多餘的點數將儲存在餘額中，當餘額點數足夠購買商品時，優先使用餘額支付。");
        zh_TW.put("one_card_tip", "1.請在儲值前確認該支付方式不接受退款，玩家儲值視為接受此條款。\n2. MyCard 點數儲值可連續儲值多張點卡，將點數累積到餘額中一併使用，方便購買所需的商品。\n3.如果儲值的數額大於商品價格，則多餘的點數將儲存在餘額中，當餘額點數足夠購買商品時，優先使用餘額支付。");

        /*show how much extra currency you will receive*/
        zh_TW.put("extra_currency", "多贈 ****%");

        /*operation instructions*/
        zh_TW.put("operation_instructions", "操作說明");
        // Four numbered points split by single newlines. The last point is only a label ending in
        // a colon, with no text after it inside this value.
        zh_TW.put("bank_tip", "1.儲值過程中如果遇到任何問題，請聯繫我們的客服。\n2.服務時間，週一 ~ 週五 AM 10:00 ~ PM 08:00。\n3.為維護自身權益，轉帳完成後請保留匯款單據。\n4.發票處理方式 :");
        zh_TW.put("donations", "慈善捐款");
        // Second ask_for_invoice put in this map; the text equals the earlier one, so the entry
        // does not change. In ko_KR and ja_JP the same double put uses two different texts, and
        // there the later text is the one kept.
        zh_TW.put("ask_for_invoice", "索取發票");
        zh_TW.put("invoice_tip", "慈善捐助:我們會將您的愛心傳遞給財團法人喜憨兒社會福利基金會，謝謝您！\n網址:http://www.c-are-us.org.tw/");
        // The ids from operation_instructions through any_amount_btn are put only in zh_TW, ko_KR
        // and ja_JP. en_EN also gets fixed_amount_custom, fixed_amount_not_empty,
        // input_email_address and any_amount_btn. A get for any of these ids on another locale's
        // map returns null.
        zh_TW.put("first_create_order","請先創建訂單");
        zh_TW.put("address_not_empty","郵寄地址不可為空");
        zh_TW.put("zip_code_not_empty","郵遞區號不可為空");
        zh_TW.put("fixed_amount_custom","其他");
        zh_TW.put("fixed_amount_not_empty","請輸入正確的金額且不能大於最大檔次");
        zh_TW.put("input_email_address","請輸入電子信箱");
        zh_TW.put("any_amount_btn","儲值其他金額");


        // Publishes the finished map under "zh_TW". HashMap compares keys with String.equals, so a
        // lookup must pass exactly this string; "zh-TW" with a hyphen or "zh_tw" in lower case
        // returns null from payWords.get. Chaining .get(id) onto that null throws
        // NullPointerException.
        payWords.put("zh_TW", zh_TW);

        // Chinese text under the "zh_CN" key, built the same way as zh_TW. It holds every id up to
        // extra_currency, but none of the ids from operation_instructions through any_amount_btn.
        // A get for those ids here returns null, and nothing in this class substitutes the zh_TW
        // text.
        HashMap<String, String> zh_CN = new HashMap<String, String>();
        zh_CN.put("need_pay", "您需要支付");
        zh_CN.put("choose_pay_method", "储值方式");
        zh_CN.put("more", "更多");
        zh_CN.put("recharge", "立即储值");
        zh_CN.put("recharge_tip", "储值须知");
        // Character for character the same string as the zh_TW recharge_tip_content, as is this
        // map's web_atm_text. Each map stores its own entry, so editing the literal in one block
        // leaves the other locale unchanged.
        zh_CN.put("recharge_tip_content", "1.請在儲值前確認*****不接受退款，玩家儲值視為接受此條款。\n\n\n2.因為匯率浮動，實際需要儲值的金額可能會出現少許偏差，請在儲值前確認。");
        zh_CN.put("back_to_upper", "返回");
        zh_CN.put("pay_method", "储值方式");
        zh_CN.put("all", "全部");
        zh_CN.put("show_balance", "  (余额 ");
        // had_pay_amount is put twice in this map with different texts. The later put, beside
        // pay_success, replaces this one, so edits here have no visible effect while that later
        // put stays.
        zh_CN.put("had_pay_amount", "订单金额：");

        zh_CN.put("pay_bank_info", "汇款银行信息");
        zh_CN.put("bank_name", "银行名称：");
        zh_CN.put("bank_name_content", "中国信托-分行:营业部");
        zh_CN.put("virtual_bank_name_content", "玉山银行-民权分行");
        zh_CN.put("bank_code", "银行代码：");
        zh_CN.put("bank_account", "银行账户：");
        zh_CN.put("account_name", "账户戶名：");
        zh_CN.put("account_name_content", "Example Co.");
        zh_CN.put("vip_manager", "VIP 经理：");
        zh_CN.put("vip_manager_content1", "VIP经理小安");
        zh_CN.put("vip_manager_content2", "(指定汇款账户享专属优惠)");
        zh_CN.put("service_time", "服务时间：");
        zh_CN.put("service_time_bank1", "周一 ~ 周五");
        zh_CN.put("service_time_bank2", "AM 10:00 ~ PM 20:00 (暂定)");
        zh_CN.put("transfer_time", "转账时间：");
        zh_CN.put("transfer_time_content", "ATM 24小时\n银行临柜汇款  9:00~15:30\n邮局汇款   8:00~17:00");
        zh_CN.put("confirm_and_pay", "确认并储值");
        zh_CN.put("back_to_game", "返回游戏");
        zh_CN.put("ask_for_invoice", "索取发票");
        zh_CN.put("back_after_invoice", "索取发票并返回游戏");
        zh_CN.put("real_name", "真实：");
        zh_CN.put("enter_real_name", "请填写真实姓名");
        zh_CN.put("mail_address", "邮寄地址：");
        zh_CN.put("enter_mail_address", "请填写邮寄地址");
        zh_CN.put("zip_code", "邮编区号：");
        zh_CN.put("enter_zip_code", "请填写邮编区号");
        zh_CN.put("virtual_account", "付款虚拟账号：");
        zh_CN.put("pay_amount", "付款金额：");
        zh_CN.put("vir_bank_result_tip", "您的订单已经产生，请按页面提示中的处置账户直接進行转账(汇款)的动作，成功后系统将自动发送相应虚拟币到你的游戏账号中。无需再填写任何汇款资料！");


        zh_CN.put("confirm_pay_info", "确认储值信息");
        zh_CN.put("account_last_five_num", "账号末五码");
        zh_CN.put("enter_account_num", "请输入卡号");
        zh_CN.put("pay_name", "付款姓名");
        zh_CN.put("enter_pay_name", "请输入姓名");
        zh_CN.put("pay_bank", "付款银行");
        zh_CN.put("enter_pay_bank", "请输入付款银行");
        zh_CN.put("pay_time", "付款時間");
        zh_CN.put("choose_currency", "选择支付币种");
        zh_CN.put("choose_gear", "选择支付档位");
        zh_CN.put("current_balance", "当前余额：");
        zh_CN.put("still_need_pay", "还需要储值： ");

        zh_CN.put("mycard_number", "卡号：");
        zh_CN.put("enter_mycard_number", "请输入序号");
        zh_CN.put("mycard_password", "密码：");
        zh_CN.put("enter_mycard_password", "请输入密码");
        zh_CN.put("mycard_pay_tip", "MyCard及点卡支付须知");
        zh_CN.put("mycard_pay_tip_content", "1.MyCard系统于每周一早上8:00到9:30进行系统维护。在此期间，需要使用MyCard储值的玩家请在维护时间过后再进行储值。\n\n2.单一客户利用手机以及电信办理储值每日不能超过两笔。\n\n3.卡購買禮包時，如果所用點卡的金額不足以購買選擇的禮包，系統會記錄下您已經儲值的金額，當累計金額足夠時，系統會給您發放禮包，同時清空您為該禮包儲值的金額記錄，累計金額超過禮包價格，則超過部份將換算為元寶發放。 儲值完成后提示“失敗”的話，請嘗試重新進入儲值界面點擊商品來查詢最新信息， 或聯繫遊戲GM進行處理！");
        zh_CN.put("pay_success", "支付成功");
        // Replaces the had_pay_amount value set near the top of the zh_CN block, so this is the
        // text returned for that id under "zh_CN".
        zh_CN.put("had_pay_amount", "訂單金額：");
        zh_CN.put("account_balance", "帳戶餘額：");
        zh_CN.put("horizontal_title", "储值购点");
        zh_CN.put("common_text1", "请确认礼包和金额后，点击立即储值，完成购买。");
        zh_CN.put("common_text2", "温馨提示");
        zh_CN.put("common_text3", "请在储值前确认该支付方式不接受退款，玩家储值视为接受此条款。");
        zh_CN.put("web_atm_text", "WebATM儲值須知\n\n支持臺灣所有銀行，包括上海銀行、土地銀行、中國信託、中華郵政、台北富邦、台新銀行、台灣銀行、玉山銀行、兆豐銀行、合作金庫、國泰世華、第一銀行、華南銀行、新光銀行、彰化銀行等");
        zh_CN.put("bank_text1", "儲值帳戶");
        zh_CN.put("bank_account_not_empty", "卡號不可為空");
        zh_CN.put("name_not_empty", "姓名不可為空");
        zh_CN.put("bank_name_not_empty", "付款銀行不可為空");
        zh_CN.put("pay_time_not_empty", "付款時間不可為空");
        zh_CN.put("my_card_number_not_empty", "帳號不可以為空");
        zh_CN.put("my_card_password_not_empty", "密碼不可以為空");
        zh_CN.put("pay_result_tip", "提示訊息");
        zh_CN.put("confirm", "確認");
        zh_CN.put("pay_fail_to_balance", "由于您的储值金额不足以购买当前礼包，系统自动将您的金额放入余额中，请继续储值以完成购买。");
        zh_CN.put("pay_success_1", "成功购买");
        zh_CN.put("pay_success_2", "，请注意查收");
        zh_CN.put("recharge_search", "储值查询中");
        zh_CN.put("search_recharge_failed", "订单查询失败！若已付款成功，请检查游戏内物品是否到账或联系客服处理。");

        zh_CN.put("other_pay_amount", "其他金额");

        zh_CN.put("mol_tip", "1.請在儲值前確認该支付方式不接受退款，玩家儲值視為接受此條款。\n2. MOL 點數儲值可連續儲值多張點卡，將點數積累到餘額中一並使用，方便購買所需的商品。\n3.如果儲值的數額大於商品價格，則多餘的點數將儲存在餘額中，當餘額點數足夠購買商品時，優先使用餘額支付。");
        zh_CN.put("one_card_tip", "1.請在儲值前確認该支付方式不接受退款，玩家儲值視為接受此條款。\n2. Card 點數儲值可連續儲值多張點卡，將點數積累到餘額中一並使用，方便購買所需的商品。\n3.如果儲值的數額大於商品價格，則多餘的點數將儲存在餘額中，當餘額點數足夠購買商品時，優先使用餘額支付。");
        /*show how much extra currency you will receive*/
        zh_CN.put("extra_currency", "多贈 ****%");
        // Stores zh_CN; from here a get on payWords with "zh_CN" returns the map just built.
        payWords.put("zh_CN", zh_CN);

        // English text under the outer key "en_EN", which must be matched exactly; a lookup with
        // another tag such as "en_US" returns null from payWords.get. Compared with zh_TW, this
        // map has no operation_instructions, bank_tip, donations, invoice_tip, first_create_order,
        // address_not_empty or zip_code_not_empty entry.
        HashMap<String, String> en_EN = new HashMap<String, String>();
        en_EN.put("need_pay", "Need to pay");
        en_EN.put("choose_pay_method", "Select Payment Method");
        en_EN.put("more", "More");
        en_EN.put("recharge", "Recharge");
        en_EN.put("recharge_tip", "Recharge Tips");
        en_EN.put("recharge_tip_content", "1. Before payment, kindly confirm that purchase method does not support refund, to continue payment will be considered as accepting this policy.\n\n\n2. Actual payment amount will be changed according to local currency rate, please confirm with local currency rate.");
        en_EN.put("back_to_upper", "Back");
        en_EN.put("pay_method", "Payment Method");
        en_EN.put("all", "All");
        en_EN.put("show_balance", "  (Balance ");
        // First of two had_pay_amount puts in en_EN. The later one stores " Recharge Amount: "
        // with a leading space, and because it runs after this line, that is the value lookups
        // return.
        en_EN.put("had_pay_amount", "Payment Amount: ");

        en_EN.put("pay_bank_info", "Bank-transfer info");
        en_EN.put("bank_name", "Bank Name:");
        en_EN.put("bank_name_content", "China Trustfund");
        en_EN.put("virtual_bank_name_content", "Yushan Bank");
        en_EN.put("bank_code", "Bank Code");
        en_EN.put("bank_account", "Bank Account:");
        en_EN.put("account_name", "Account Name");
        en_EN.put("account_name_content", " Example Co. ");
        en_EN.put("vip_manager", "VIP Manager:");
        en_EN.put("vip_manager_content1", "VIP Manager Alex");
        en_EN.put("vip_manager_content2", "(Exclusive discounts for transfers to the designated account)");
        en_EN.put("service_time", "Service Time:");
        en_EN.put("service_time_bank1", "Monday-Friday");
        en_EN.put("service_time_bank2", "AM 10:00 ~ PM 20:00");
        en_EN.put("transfer_time", "Transfer Time:");
        en_EN.put("transfer_time_content", "ATM 24 Hour\nBank Counter Transfer  9:00~15:30\nMail Transfer  8:00~17:00");
        en_EN.put("confirm_and_pay", "Confirm and Pay");
        en_EN.put("back_to_game", "Back to Game");
        en_EN.put("ask_for_invoice", "Ask for Invoice");
        en_EN.put("back_after_invoice", "Ask for Invoice and Back to Game");
        en_EN.put("real_name", "Real name:");
        en_EN.put("enter_real_name", "Please enter real name");
        en_EN.put("mail_address", "Mail address:");
        en_EN.put("enter_mail_address", "Please enter mail address");
        en_EN.put("zip_code", "Zip Code");
        en_EN.put("enter_zip_code", "Please enter zip code");
        en_EN.put("virtual_account", "Virtual account:");
        en_EN.put("pay_amount", "Pay Amount");
        en_EN.put("vir_bank_result_tip", "Your order has created, please follow the guide to finish transferring, after this, the system will send you the currency in game. You don’t need to fill in other transfer info.");


        // From confirm_pay_info down to horizontal_title most English values start with a single
        // space. The strings are stored exactly as written, so that space is part of each value
        // wherever it is drawn or concatenated.
        en_EN.put("confirm_pay_info", " Confirm recharge info");
        en_EN.put("account_last_five_num", " Last 5 numbers of account");
        en_EN.put("enter_account_num", " Enter card number");
        en_EN.put("pay_name", " Payment Name");
        en_EN.put("enter_pay_name", " Enter Name");
        en_EN.put("pay_bank", " Recharge Bank");
        en_EN.put("enter_pay_bank", " Enter Recharge Bank");
        en_EN.put("pay_time", " Time of Recharge");
        en_EN.put("choose_currency", " Select Currency");
        en_EN.put("choose_gear", " Select");
        en_EN.put("current_balance", " Current Balance :");
        en_EN.put("still_need_pay", " Still need to recharge: ");

        en_EN.put("mycard_number", " Mycard Number:");
        en_EN.put("enter_mycard_number", " Enter Paycard Number");
        en_EN.put("mycard_password", " Password:");
        en_EN.put("enter_mycard_password", " Enter Password");
        en_EN.put("mycard_pay_tip", " mycard Recharge Notice");
        // Unlike its neighbours this value has no leading space. Its three numbered points are
        // split by \n\n, the same spacing as the zh_TW version.
        en_EN.put("mycard_pay_tip_content", "1. Mycard system will be maintained during AM 8:00- AM 9:30 every Monday. Please recharge with Mycard payment method after or before this time.\n\n2. Single player recharge with phone and telecom cannot over 2 orders per day.\n\n3. If there is not enough balance to recharge current pack, system will send your points in your current balance, when the points have enough to pay for the pack, system will send you pack that you recharged and clear your recharging records. When your points over current pack, the over parts will be sent as diamonds in currency rate. If there is “Fail” notification, please enter recharge page again and click product for more info, or you can contact our GM for help.");
        en_EN.put("pay_success", " Recharge Success");
        en_EN.put("had_pay_amount", " Recharge Amount: ");
        en_EN.put("account_balance", " Account Balance:");
        en_EN.put("horizontal_title", " Recharge");
        en_EN.put("common_text1", "After confirming the Pack & Amount, click Recharge to complete payment.");
        en_EN.put("common_text2", "FYI");
        en_EN.put("common_text3", "Before completing payment, please be noted that this purchase method does not support refunds, to proceed with this payment will be considered as accepting this policy.");
        en_EN.put("web_atm_text", " WebATM Recharge Notice \n\n Available to all Taiwan Banks, including Bank of Shanghai, Land Bank of Taiwan, CTBC Bank, Chunghwa Post, Fubon Bank, Taishin International Bank, Bank of Taiwan, E. Sun Bank, Mega Bank, Cooperative Bank, Cathay United Bank, First Bank, Hua Nan Bank, Shin Kong Bank and Chang Hwa Bank, etc ");
        en_EN.put("bank_text1", "Bank Account");
        en_EN.put("bank_account_not_empty", "Bank Account can’t be empty");
        en_EN.put("name_not_empty", "Name can’t be empty");
        en_EN.put("bank_name_not_empty", "Bank name can’t be empty");
        en_EN.put("pay_time_not_empty", "Pay time can’t be empty");
        en_EN.put("my_card_number_not_empty", "Mycard number can’t be empty");
        en_EN.put("my_card_password_not_empty", "Mycard password can’t be empty");
        en_EN.put("pay_result_tip", "Result Tip");
        en_EN.put("confirm", "Confirm");
        en_EN.put("pay_fail_to_balance", "Not enough balance to recharge current pack, system will send your points in your current balance, please continue recharging to finish the payment.");
        en_EN.put("pay_success_1", "Recharge Succeed");
        en_EN.put("pay_success_2", ", please do notice");
        en_EN.put("recharge_search", "Searching for order");
        en_EN.put("search_recharge_failed", "Failed searching, please check your game to see if you get items or contact our GM in game for more info.");
        // other_pay_amount and fixed_amount_custom both exist in en_EN with separate texts, so
        // changing the wording for a custom amount means checking both ids.
        en_EN.put("other_pay_amount", "Ohter");

        // In en_EN mol_tip and one_card_tip hold identical strings, so both ids produce the same
        // text here. In zh_TW, zh_CN, ko_KR and ja_JP they differ in point 2.
        en_EN.put("mol_tip", "1. Before completing payment, please be noted that this purchase method does not support refunds, to proceed with this payment will be considered as accepting this policy.\n2. Card points can be stored continuously with multiple cards so that players can store them together to purchase the items needed.\n3. If the amount of recharge is greater than the price of the commodity, the extra points will be stored in the balance. When the balance points are sufficient to purchase the commodity, the balance will be used first.");
        en_EN.put("one_card_tip", "1. Before completing payment, please be noted that this purchase method does not support refunds, to proceed with this payment will be considered as accepting this policy.\n2. Card points can be stored continuously with multiple cards so that players can store them together to purchase the items needed.\n3. If the amount of recharge is greater than the price of the commodity, the extra points will be stored in the balance. When the balance points are sufficient to purchase the commodity, the balance will be used first.");

        /*show how much extra currency you will receive*/
        en_EN.put("extra_currency", "****% Bonus");

        // These four ids are the only ones from the late zh_TW group that en_EN receives. They are
        // put before the map is stored, so they are present once other code can read en_EN.
        en_EN.put("fixed_amount_custom","Other");
        en_EN.put("fixed_amount_not_empty","Please enter the correct amount and no more than the maximum stage");
        en_EN.put("input_email_address","Please enter email");
        en_EN.put("any_amount_btn","Recharge other amount");
        // Stores en_EN. The remaining locales follow the same build-then-store order, and JVM
        // class initialization finishes the whole static block before other classes can use
        // payWords, so they never see a partly built map.
        payWords.put("en_EN", en_EN);

        // German text under "de_DE". This map ends at other_pay_amount: it has no mol_tip,
        // one_card_tip or extra_currency entry and none of the ids from operation_instructions
        // through any_amount_btn, so get returns null for those ids here.
        HashMap<String, String> de_DE = new HashMap<String, String>();
        de_DE.put("need_pay", "Bitte bezahlen");
        de_DE.put("choose_pay_method", "Zahlungsmethode");
        de_DE.put("more", "Mehr");
        de_DE.put("recharge", "Aufladen");
        de_DE.put("recharge_tip", "Tipps fürs Aufladen");
        de_DE.put("recharge_tip_content", "1. Bitte bestätigen Sie bevor der Aufladung **** Erstattungen sind nicht akzeptabel. Mit einer Aufladung wird es gemeint, dass Sie diesen Artikel akzeptiert haben.\n\n\n2. Wegen der Kursveränderung könnte die Summe höher oder niedriger gezeigt werden. Bitte bestätigen Sie bevor der Aufladung.");
        de_DE.put("back_to_upper", "Letzte Seite");
        de_DE.put("pay_method", "Zahlungsmethode");
        de_DE.put("all", "Alles");
        de_DE.put("show_balance", "  (Saldo ");
        // Put here with a full-width colon and again later as "Summe" without one. The later put
        // replaces this value, so the German text returned for had_pay_amount has no colon.
        de_DE.put("had_pay_amount", "Summe：");


        de_DE.put("pay_bank_info", "Bank-Info.");
        de_DE.put("bank_name", "Bank-Name：");
        de_DE.put("bank_name_content", " CTBC Bank -Filiale: Verkaufsabteilung");
        de_DE.put("virtual_bank_name_content", " E.SUN BANK -Mingquan-Filiale ");
        de_DE.put("bank_code", " SWIFT Code :");
        de_DE.put("bank_account", "Bankkonto:");
        de_DE.put("account_name", "Kontoname:");
        de_DE.put("account_name_content", "Example Co.");
        de_DE.put("vip_manager", "VIP Manager:");
        de_DE.put("vip_manager_content1", "VIP Manager Alex");
        de_DE.put("vip_manager_content2", "( Mit einer Überweisung auf das bestimmte Konto wird Vorteile gegeben.)");
        de_DE.put("service_time", "Servicezeit:");
        de_DE.put("service_time_bank1", "Montag ~ Freitag");
        de_DE.put("service_time_bank2", "AM 10:00 ~ PM 20:00 (Vorläufig)");
        de_DE.put("transfer_time", "Date: ");
        de_DE.put("transfer_time_content", " ATM 24h\n An der Kasse überweisen  9:00~15:30\n Auf das Post überweisen   8:00~17:00");
        de_DE.put("confirm_and_pay", " Bestätigen und aufladen ");
        de_DE.put("back_to_game", "Zurück");
        de_DE.put("ask_for_invoice", "Kassenzettel nehmen");
        de_DE.put("back_after_invoice", "Kassenzettel nehmen und zurückkehren");
        de_DE.put("real_name", "Name:");
        de_DE.put("enter_real_name", "Geben Sie Ihren wirklichen Namen ein");
        de_DE.put("mail_address", "Adresse:");
        de_DE.put("enter_mail_address", "Geben Sie Ihre Adresse ein");
        de_DE.put("zip_code", "Postleitzahl:");
        de_DE.put("enter_zip_code", "Geben Sie Ihre Postleitzahl ein");
        de_DE.put("virtual_account", "Virtuelles Konto:");
        de_DE.put("pay_amount", "Summe:");
        de_DE.put("vir_bank_result_tip", " Ihre Bestellung wird schon erstellt. Bitte überweisen Sie den Betrag direkt auf das auf der Seite gezeigten Konto. Danach werden die entsprechenden Ressourcen automatisch Ihrem Spiel-Konto geschickt. Sie brauchen andere Infomationen nicht mehr einzugeben!");


        de_DE.put("confirm_pay_info", " Aufladungsinfo. bestätigen ");
        de_DE.put("account_last_five_num", " Letzte 5 Konto-Nummer ");
        de_DE.put("enter_account_num", "Geben Sie Ihre Kartennummer ein");
        de_DE.put("pay_name", "Name");
        de_DE.put("enter_pay_name", "Geben Sie Ihren Namen ein");
        de_DE.put("pay_bank", "Bank");
        de_DE.put("enter_pay_bank", "Geben Sie die Bank ein");
        de_DE.put("pay_time", "Date");
        de_DE.put("choose_currency", "Bitte wählen Sie eine Währung für Bezahlung aus");
        de_DE.put("choose_gear", "Wählen Sie die Zahlungsstufe aus");
        de_DE.put("current_balance", "Saldo:");
        de_DE.put("still_need_pay", "Noch benötigte Aufladung: ");

        de_DE.put("mycard_number", "Kartennummer:");
        de_DE.put("enter_mycard_number", "Geben Sie Ihre Kartennummer ein");
        de_DE.put("mycard_password", "Passwort:");
        de_DE.put("enter_mycard_password", "Geben Sie Ihr Passwort ein");
        de_DE.put("mycard_pay_tip", "Tipps für MyCard-Bezahlung");
        de_DE.put("mycard_pay_tip_content", "1. Das System von MyCard wird am jeden Montag von 8:00 Uhr bis 9:30 Uhr pflegt. Wer inzwischen per MyCard aufladen würden sollten darauf warten, bis die Systempflegung beendet ist.\n\n2. Jeder Benutzer darf täglich durch Handy und Telecom nicht mehr als zweimal aufladen. \n\n3. Falls die Summe in der Karte beim Kauf des Pakets nicht ausreicht, wird die von Ihnen schon aufgeladene Summe vom System dokumentiert. Wenn die Summe genügend ist, wird Ihnen das Paket geschickt und geichzeitig wird die dokumentierte Summe gelerrt. Falls die kumulierte Summe höher als der Preis des Pakets wäre, wird die überflüssige Summe zu einer entsprechenden Mnege vom Diamant, die auch geschickt wird. Wenn Sie nach der Aufladung eine Nachricht bekommen, dass die Aufladung fehlgeschlagen ist, bitte versuchen Sie, erneut auf die Aufladeseiste zu gehen und die Waren anzuklicken, um die neueste Infomationen davon nachzusehen. Oder Sie können die GM im Spiel kontaktieren, um es zu erledigen!");
        de_DE.put("pay_success", "Erfolgreich bezahlt");
        de_DE.put("had_pay_amount", "Summe");
        de_DE.put("account_balance", "Saldo");
        de_DE.put("horizontal_title", "Tipps");
        de_DE.put("common_text1", " Bitte bestätigen Sie das Paket und die Summe. Danach klicken Sie Aufladen an, um es zu kaufen.");
        de_DE.put("common_text2", "Hinweise");
        de_DE.put("common_text3", " Bitte bestätigen Sie bevor der Aufladung, dass Erstattungen nicht akzeptable sind. Mit einer Aufladung wird es gemeint, dass Sie diesen Artikel akzeptiert haben.");
        de_DE.put("web_atm_text", "Tipps für Aufladung per WebATM \n\nAlle Banken inTaiwan werden unterstützt, einschließlich Bank von Shanghai, Tudi Bank, CTBC Bank, Chunghwa Post, Fubon Bank, Taixin Bank, Taiwan Bank, E.SUN BANK, Zhaofeng Bank, Taiwan Cooperative Bank, Cathay United Bank, First Bank, HUA NAN BANK, Shin Kong Bank, Chang Hwa Bank usw.");
        de_DE.put("bank_text1", "Aufladenkonto");
        de_DE.put("bank_account_not_empty", "Die Kartennummer darf nicht leer eingegeben werden ");
        de_DE.put("name_not_empty", "Der Name darf nicht leer eingegeben werden");
        de_DE.put("bank_name_not_empty", "Die Bank darf nicht leer eingegeben werden");
        de_DE.put("pay_time_not_empty", "Das Date darf nicht leer eingegeben werden");
        de_DE.put("my_card_number_not_empty", "Das Konto darf nicht leer eingegeben werden");
        de_DE.put("my_card_password_not_empty", "Das Passwort darf nicht leer eingegeben werden");
        de_DE.put("pay_result_tip", "Hinweis");
        de_DE.put("confirm", "Bestätigen");
        de_DE.put("pay_fail_to_balance", " Wegen Ihrer ungenügende Summe darf das Paket nicht gekauft werden. Die Summe wird Ihrem Saldo automatisch hinzugefügt. Bitte laden Sie weiter auf, um den Kauf zu erledigen.");
        de_DE.put("pay_success_1", "Erfolgreich gekauft");
        de_DE.put("pay_success_2", ", bitte achten Sie auf die auf die Aufnahme.");
        de_DE.put("recharge_search", "Wird gesucht");
        de_DE.put("search_recharge_failed", "Suchen nach der Bestellung fehlgeschlagen! Wenn Sie schon erfolgreich bezahlt haben, bitte gucken Sie im Spiel, ob die Ressourcen schon geschickt sind, oder kontaktieren Sie bitte die GM im Spiel, um es zu erledigen. ");
        de_DE.put("other_pay_amount", "Andere Bezahlungen");
        payWords.put("de_DE", de_DE);

        // French text under "fr_FR", with the same id coverage as de_DE. Entries end at
        // other_pay_amount, so mol_tip, one_card_tip, extra_currency and the late zh_TW-only ids
        // return null here.
        HashMap<String, String> fr_FR = new HashMap<String, String>();
        // Many French values, including need_pay, choose_pay_method and more, end with a trailing
        // space. That space is stored with the text, so any label built by appending to it keeps
        // the gap.
        fr_FR.put("need_pay", "Besoin de payer ");
        fr_FR.put("choose_pay_method", "Moyen de recharge ");
        fr_FR.put("more", "Plus ");
        fr_FR.put("recharge", "Recharger ");
        fr_FR.put("recharge_tip", "Attention ");
        fr_FR.put("recharge_tip_content", "1. Avant rechargement, vous acceptez les termes suivants: Example Co. n'accepte aucun remboursement. Une recharge, équivaut à acceptation tacite de cette règle.\n\n\n2. En raison du taux de change, la somme rechargée peut varier.l.Veuillez confirmer avant de recharger.");
        fr_FR.put("back_to_upper", "Retour ");
        fr_FR.put("pay_method", "Moyen de recharge ");
        fr_FR.put("all", "Total ");
        fr_FR.put("show_balance", "  (Solde ");
        // First had_pay_amount put in fr_FR. The later put of "Somme : " replaces it, so "Commande
        // : " is not what a lookup returns once initialization has finished.
        fr_FR.put("had_pay_amount", "Commande : ");


        fr_FR.put("pay_bank_info", "Infos bancaires ");
        fr_FR.put("bank_name", "Nom de banque : ");
        fr_FR.put("bank_name_content", "Chine Trust-Succursale: Affaire ");
        fr_FR.put("virtual_bank_name_content", "E.Sun Bank - Succursale ");
        fr_FR.put("bank_code", " BIC : ");
        fr_FR.put("bank_account", "Compte bancaire : ");
        fr_FR.put("account_name", "Nom du compte : ");
        fr_FR.put("account_name_content", "Example Co.");
        fr_FR.put("vip_manager", "Manager de VIP : ");
        fr_FR.put("vip_manager_content1", "Manager VIP Alex");
        fr_FR.put("vip_manager_content2", "(Recharger dans le compte désigné pour bénéficier des réductions)");
        fr_FR.put("service_time", "Horaires de service : ");
        fr_FR.put("service_time_bank1", "Lundi ~ vendredi 6h ~ 15h");
        fr_FR.put("service_time_bank2", "6h ~ 15h");
        fr_FR.put("transfer_time", "Temps de transfert : ");
        fr_FR.put("transfer_time_content", " ATM: 24 h\n Virement bancaire  9:00~15:30\n Virement de poste 9:00~15:30");
        fr_FR.put("confirm_and_pay", "Confirmer et recharger");
        fr_FR.put("back_to_game", "Retour ");
        fr_FR.put("ask_for_invoice", "Facture");
        fr_FR.put("back_after_invoice", "Facture et retour");
        fr_FR.put("real_name", "Vrai nom : ");
        fr_FR.put("enter_real_name", "Entrer votre vrai nom");
        fr_FR.put("mail_address", "Adresse : ");
        fr_FR.put("enter_mail_address", "Entrer adresse");
        fr_FR.put("zip_code", "Code postal : ");
        fr_FR.put("enter_zip_code", "Entrer code postal ");
        fr_FR.put("virtual_account", " Compte de paiement : ");
        fr_FR.put("pay_amount", " Somme : ");
        fr_FR.put("vir_bank_result_tip", "Votre commande a été reçue. Veuillez suivre le guide de compte pour recharger directement (Envois de fonds). Après l'achat, le système enverra automatiquement les diamants à votre compte. Pas besoin de remplir des informations!");


        fr_FR.put("confirm_pay_info", "Confirmer info");
        fr_FR.put("account_last_five_num", "Derniers 5 chiffres ");
        fr_FR.put("enter_account_num", "Compte ");
        fr_FR.put("pay_name", "Nom");
        fr_FR.put("enter_pay_name", "Nom");
        fr_FR.put("pay_bank", "Banque ");
        fr_FR.put("enter_pay_bank", "Banque ");
        fr_FR.put("pay_time", "Temps");
        fr_FR.put("choose_currency", "Monnaie de payer");
        fr_FR.put("choose_gear", "Échelle de payer");
        fr_FR.put("current_balance", "Solde:");
        fr_FR.put("still_need_pay", "Besoin payer: ");

        fr_FR.put("mycard_number", "Numéro de compte ");
        fr_FR.put("enter_mycard_number", "Numéro de compte");
        fr_FR.put("mycard_password", "Passe de code : ");
        fr_FR.put("enter_mycard_password", "Passe de code ");
        fr_FR.put("mycard_pay_tip", "Attention ");
        fr_FR.put("mycard_pay_tip_content", "1. Le système MyCard effectue la maintenance du système tous les lundis de 8h00 à 9h30. Pendant ce temps, les joueurs doivent recharger après le temps de maintenance, s’ils veulent recharger en utilisant MyCard.\n\n2. Un client ne peut pas recharger plus de deux fois par jour en utilisant le téléphone et les télécommunications. \n\n3. Le système enregistre le montant que vous avez rechargé, si le solde de votre carte ne suffit pas pour le pack que vous voulez acheter, si le rechargement cumulé atteint le seuil, le système envoye le pack pour vous, et en même temps, le système vide l'histoire de rechargement pour ce pack, si le rechargement cumulé surmonte le prix de pack, le surplus sera converti en diamants. Si le message «Échec» s'affiche après la fin du rechargement, veuillez ré-entrer dans l'interface de recharger pour vérifier les dernières informations ou contactez le GM du jeu pour régler ce problème!");
        fr_FR.put("pay_success", "Succès ");
        fr_FR.put("had_pay_amount", "Somme : ");
        fr_FR.put("account_balance", "Solde : ");
        fr_FR.put("horizontal_title", "Recherger ");
        fr_FR.put("common_text1", "Après la confirmation sur le pack et la somme, cliquer Recharger pour finir l'achat ");
        fr_FR.put("common_text2", "Remarques ");
        fr_FR.put("common_text3", "Confirmez qu'il n'accepte pas les remboursements et si vous avez rechargé, cela signifie que vous avez accepté cette règle.");
        fr_FR.put("web_atm_text", "WebATM Attention \n\nAccepte tous les banques de Taiwan, conclus Bank Of Shanghai, Land bank of Taiwan , Chine Trust, China Poste, Taibei Fubon, Bank Of Taixin, Bank Of Taiwan, E.Sun Bank, Zhaofeng Bank, Taiwan Cooperative Bank, Caithay United Bank, First Bank, Hua Nan Bank, Xin Guan bank, Chang Hua Bank, etc.");
        fr_FR.put("bank_text1", "Compte ");
        fr_FR.put("bank_account_not_empty", "Le compte ne peut pas être vide ");
        fr_FR.put("name_not_empty", "Le nom ne peut pas être vide ");
        fr_FR.put("bank_name_not_empty", "Le banque ne peut pas être vide ");
        fr_FR.put("pay_time_not_empty", "Le temps ne peut pas être vide ");
        fr_FR.put("my_card_number_not_empty", "Le numéro ne peut pas être vide ");
        fr_FR.put("my_card_password_not_empty", "Le cdp ne peut pas être vide ");
        fr_FR.put("pay_result_tip", "Information ");
        fr_FR.put("confirm", "Confirmer ");
        fr_FR.put("pay_fail_to_balance", " Rechargement insuffisant pour l'achat du pack, le paiement a échoué, la somme vous sera restituée automatiquement. Veuillez réessayez de recharger pour terminer l'achat.");
        fr_FR.put("pay_success_1", "Réussi ");
        fr_FR.put("pay_success_2", ", veillez vérifier");
        fr_FR.put("recharge_search", "S'enquérir");
        fr_FR.put("search_recharge_failed", "La consultation a échoué! Si le paiement a été effectué avec succès, veuillez vérifier si les articles du jeu sont reçus ou contacter GM pour régler le problème.");
        fr_FR.put("other_pay_amount", "Autre somme ");

        payWords.put("fr_FR", fr_FR);

        // Italian text under "it_IT". Its ids match de_DE and fr_FR plus extra_currency, which is
        // put last. mol_tip, one_card_tip and the late zh_TW-only ids have no entry here, so get
        // returns null for them.
        HashMap<String, String> it_IT = new HashMap<String, String>();
        it_IT.put("need_pay", "Effettuailpagamento");
        it_IT.put("choose_pay_method", "Modalità di pagamento");
        it_IT.put("more", "Di più");
        it_IT.put("recharge", "Ricarica");
        it_IT.put("recharge_tip", "Consiglisullaricarica");
        // As in zh_TW, zh_CN, ko_KR and ja_JP, this text keeps a run of five asterisks stored
        // verbatim. de_DE uses four asterisks, and en_EN and fr_FR write the sentence without any.
        it_IT.put("recharge_tip_content", "1. Si prega di confermareche ***** non accettarimborsi, ilgiocatoreacquistaquestaricaricaaccettandoquestaclausola.\n\n\n2. Da momento in cui iltasso di cambiooscilla, l'importodellaricaricapuòsubirelievivariazioni, siprega di confermare prima dell’acquistodellaricarica.");
        it_IT.put("back_to_upper", "Paginaprecedente");
        it_IT.put("pay_method", "Metodo di pagamento");
        it_IT.put("all", "Tutto");
        it_IT.put("show_balance", "  (Portafoglio ");
        // Replaced by the later had_pay_amount put of "Importodell'ordine : ", so this value is
        // not returned after initialization.
        it_IT.put("had_pay_amount", "Pagamentobancario: ");

        it_IT.put("pay_bank_info", "Informazionisulpagamentobancario");
        it_IT.put("bank_name", "Nome dellabanca: ");
        it_IT.put("bank_name_content", "CTBC Bank - Filiale: Sede operativa");
        it_IT.put("virtual_bank_name_content", "E.SUN Bank - Filiale Minquan");
        it_IT.put("bank_code", " Codicebancario : ");
        it_IT.put("bank_account", "Contobancario : ");
        it_IT.put("account_name", "Intestatario : ");
        it_IT.put("account_name_content", "Example Co.");
        it_IT.put("vip_manager", "Servizio VIP : ");
        it_IT.put("vip_manager_content1", "Servizio VIP ");
        it_IT.put("vip_manager_content2", "(Vantaggiesclusivi per gli account designati)");
        it_IT.put("service_time", "Orario di servizio : ");
        it_IT.put("service_time_bank1", "Lunedi-Venerdi");
        it_IT.put("service_time_bank2", "10:00-20:00");
        it_IT.put("transfer_time", "Tempo di trasferimento : ");
        it_IT.put("transfer_time_content", "ATM 24 ore \n Rimessadellabanca 9:00-15:30");
        it_IT.put("confirm_and_pay", "Conferma e paga");
        it_IT.put("back_to_game", "Ritorna al gioco");
        it_IT.put("ask_for_invoice", "Richiediunafattura");
        it_IT.put("back_after_invoice", "Richiediunafattura e ritorna al gico");
        it_IT.put("real_name", "Nome reale : ");
        it_IT.put("enter_real_name", "Si prega di inserireilnomereale");
        it_IT.put("mail_address", "indirizzo del destinatario : ");
        it_IT.put("enter_mail_address", "Si prega di inserire l’indirizzo del destinatario");
        it_IT.put("zip_code", "C.A.P. : ");
        it_IT.put("enter_zip_code", "Si prega di inserireil C.A.P.");
        it_IT.put("virtual_account", "Conto online : ");
        it_IT.put("pay_amount", " Importo : ");
        it_IT.put("vir_bank_result_tip", "Il tuoordine è statoconfermato, siprega di cliccaresulvaloredell'account di archiviazionenellapagina ditrasferimentodiretto, dopo aver completatoilprocesso,ilsistemainvieràautomaticamente la ricaricavirtuale al numero di giococorrispondente. Non c'èbisogno di riempireidati!");



        it_IT.put("confirm_pay_info", "Confermainformazioni di pagamento");
        it_IT.put("account_last_five_num", "L’Accountdura 5 minuti");
        it_IT.put("enter_account_num", "Inserisciilnumerodellacarta");
        it_IT.put("pay_name", "Nome dell’acquirente");
        it_IT.put("enter_pay_name", "Inserirenome");
        it_IT.put("pay_bank", "Bancadell’acquirente");
        it_IT.put("enter_pay_bank", "Inserireunabanca ");
        it_IT.put("pay_time", "Orario del pagamento");
        it_IT.put("choose_currency", "Seleziona la valuta di pagamento");
        it_IT.put("choose_gear", "Selezionametodo di pagamento (check)");
        it_IT.put("current_balance", "Saldoattuale:");
        it_IT.put("still_need_pay", "Da pagare: ");
        it_IT.put("mycard_number", "Numerodellacarta ");
        it_IT.put("enter_mycard_number", "Si prega di inserireilnumerodellacarta");
        it_IT.put("mycard_password", "Password : ");
        it_IT.put("enter_mycard_password", "Si prega di inserire la password");
        it_IT.put("mycard_pay_tip", "Istruzioni di pagamentoMyCard ");
        it_IT.put("mycard_pay_tip_content", "1. Il sistemaMyCardvienesottoposto a manutenzioneogniLunedimattinadalle 8:00 alle 9:30. Durante questoperiodo, igiocatorichehannobisogno di utilizzareilsistemaMyCard,sonopregati di utilizzare tale sistemadopoilperiodo di manutenzione.\n\n2. I clientipossonoutilizzareitelefonicellulari e altridispositiviper gestire le ricariche non più di due volte al giorno.\n\n3. Quandoacquistiilpacchetto, se l'importodellacartautilizzata non è sufficiente per acquistareilpacchettoselezionato, ilsistemaregistreràl'importodellaricarica; quandol'importonellacarta è sufficiente, ilsistematiinvieràilpacchetto. Se, acquistandoilpacchetto, l'importosuperailprezzo del pacchetto, l'acquistoverràconsideratofallimentare.Si pregaquindi di provare a reinserireidatidellaricarica e fare clicksull'articolo o contattareil GM per ricevere le ultimeinformazioni!");
        it_IT.put("pay_success", "Pagamentoriuscito ");
        it_IT.put("had_pay_amount", "Importodell'ordine : ");
        it_IT.put("account_balance", "Saldo del conto : ");
        it_IT.put("horizontal_title", "Recherger ");
        it_IT.put("common_text1", "Si prega di completarel’acquistocliccandosullaricarica e confermandoilpacchetto e l’importoselezionati");
        it_IT.put("common_text2", "Consigli ");
        it_IT.put("common_text3", "Si prega di confermarechenon sieffettuerannorimborsiutilizzandoquestometodo di pagamento, e ilgiocatoredeveaccettarequestaclausola");
        it_IT.put("web_atm_text", "Metodo di pagamentoWebATM\n\nSupportatutte le banche di Taiwan, tra cui Shanghai Bank, Land Bank, China Trust, Zhonghua post, Taipei Fubon, Taiwan New Bank, Taiwan Bank, Yushan Bank, SIU Fung Bank, Cooperative Treasury, Cathay Shihua, First Bank, South China Bank, Xinguang Bank, Zhanghua Bank, ecc.");
        it_IT.put("bank_text1", "Contodellaricarica (check)");
        it_IT.put("bank_account_not_empty", "Il numerodellacarta non puòesserevuoto");
        it_IT.put("name_not_empty", "Il nome non puòesserevuoto");
        it_IT.put("bank_name_not_empty", "Il nomedellabanca non puòesserevuoto");
        it_IT.put("pay_time_not_empty", "L’orario di pagamento non puòesserevuoto");
        it_IT.put("my_card_number_not_empty", "Il numero di Account non puòesserevuoto");
        it_IT.put("my_card_password_not_empty", "La password non puòesserevuota");
        it_IT.put("pay_result_tip", "Feeback  ");
        it_IT.put("confirm", "Conferma ");
        it_IT.put("pay_fail_to_balance", "Dal momento in cui ildenaro a disposizione non è sufficiente per acquistareilpacchetto, l’importovieneautomaticamenteinseritonelsaldo. Si prega di continuare a ricaricare per completareacquisto.");
        it_IT.put("pay_success_1", "acquistocompleto ");
        it_IT.put("pay_success_2", ",Si prega di controllare");
        it_IT.put("recharge_search", "Controllodellaricarica in corso");
        it_IT.put("search_recharge_failed", "Ordine non riuscito! Se ilpagamentonon ha avutoesitopositivo, controlla se gliarticolisonosulconto o contattailservizioclienti.");
        it_IT.put("other_pay_amount", "Altroimporto");
        // The ****% marker is stored verbatim, as in the other five maps that define
        // extra_currency. de_DE and fr_FR have no extra_currency entry at all.
        it_IT.put("extra_currency", "Aumento del ****%");
        payWords.put("it_IT", it_IT);

        // Korean text under "ko_KR". Like ja_JP it holds the same set of ids as zh_TW, including
        // the late group from operation_instructions to any_amount_btn, so every id used anywhere
        // in this class resolves here.
        HashMap<String, String> ko_KR = new HashMap<String, String>();
        ko_KR.put("need_pay", "지불해야할 금액");
        ko_KR.put("choose_pay_method", "결제 방식");
        ko_KR.put("more", "더보기");
        ko_KR.put("recharge", "즉시 충전");
        ko_KR.put("recharge_tip", "주의 사항");
        ko_KR.put("recharge_tip_content", "1. 충전 시, ***** 확인해 주시고, 결제 취소를 지원하지 않습니다. 충전 확인 시, 해당 약관을 동의하는 것으로 간주하여 구매를 진행합니다.\n\n\n2.환율로 의하여, 실제 지불 가격에는 변동이 있을 수 있으므로, 충전 시, 자세히 확인하시기 바랍니다.");
        ko_KR.put("back_to_upper", "전 페이지");
        ko_KR.put("pay_method", "충전 방식");
        ko_KR.put("all", "전부");
        ko_KR.put("show_balance", "  (잔액 ");
        // had_pay_amount is put again below with the same text, so the final entry equals this
        // one.
        ko_KR.put("had_pay_amount", "주문 금액：");

        ko_KR.put("pay_bank_info", "송금 은행 정보");
        ko_KR.put("bank_name", "은행 이름：");
        ko_KR.put("bank_name_content", "중국신탁-지점:영업부");
        ko_KR.put("virtual_bank_name_content", "옥산은행-민권 지점");
        ko_KR.put("bank_code", "은행 코드：");
        ko_KR.put("bank_account", "은행 계좌：");
        ko_KR.put("account_name", "계좌명：");
        ko_KR.put("account_name_content", "Example Co.");
        ko_KR.put("vip_manager", "VIP 매니저：");
        ko_KR.put("vip_manager_content1", "VIP매니저 알렉스");
        ko_KR.put("vip_manager_content2", "(지정 송금 계좌 전속 혜택)");
        ko_KR.put("service_time", "서비스 시간：");
        ko_KR.put("service_time_bank1", "월요일 ~ 금요일");
        ko_KR.put("service_time_bank2", "AM 10:00 ~ PM 20:00 (미확정)");
        ko_KR.put("transfer_time", "이체 시간：");
        ko_KR.put("transfer_time_content", "ATM 24시간\n은행 송금  9:00~15:30\n우체국 송금  8:00~17:00");
        ko_KR.put("confirm_and_pay", "확인 및 결제");
        ko_KR.put("back_to_game", "게임으로 돌아가기");
        // ask_for_invoice is put again near the end of this block with "영수증 청구". That later put
        // replaces this value, so this text is not what ko_KR returns for the id after
        // initialization.
        ko_KR.put("ask_for_invoice", "영수증 확인");
        ko_KR.put("back_after_invoice", "영수증 요청 및 돌아가기");
        ko_KR.put("real_name", "실명：");
        ko_KR.put("enter_real_name", "실명을 입력하세요.");
        ko_KR.put("mail_address", "우편 주소：");
        ko_KR.put("enter_mail_address", "우편 주소를 입력하세요.");
        ko_KR.put("zip_code", "우편번호：");
        ko_KR.put("enter_zip_code", "우편번호를 입력하세요.");
        ko_KR.put("virtual_account", "가상 지불 계좌：");
        ko_KR.put("pay_amount", "결제 금액：");
        ko_KR.put("vir_bank_result_tip", "주문이 생성되었습니다. 사이트에서 확인할 수 있는 계좌를 선택하여 바로 결제할 수 있습니다. 결제 완료 후, 시스템을 통해 아이템은 자동으로 게임 계정 중으로 즉시 지급됩니다. ");

        ko_KR.put("confirm_pay_info", "결제 정보 확인");
        ko_KR.put("account_last_five_num", "카드 번호 마지막 5자리");
        ko_KR.put("enter_account_num", "카드 번호를 입력하세요.");
        ko_KR.put("pay_name", "결제자 이름");
        ko_KR.put("enter_pay_name", "결제자 이름을 입력하세요. ");
        ko_KR.put("pay_bank", "결제 은행");
        ko_KR.put("enter_pay_bank", "결제 은행을 입력하세요.");
        ko_KR.put("pay_time", "결제 시간");
        ko_KR.put("choose_currency", "결제 화폐를 선택하세요.");
        ko_KR.put("choose_gear", "결제할 금액을 선택하세요.");
        ko_KR.put("current_balance", "현재 잔액：");
        ko_KR.put("still_need_pay", "추가 결제 금액： ");
        ko_KR.put("mycard_number", "카드 번호：");
        ko_KR.put("enter_mycard_number", "번호를 입력하세요.");
        ko_KR.put("mycard_password", "비밀번호：");
        ko_KR.put("enter_mycard_password", "비밀번호를 입력하세요.");
        ko_KR.put("mycard_pay_tip", "MyCard 및 포인트 카드 결제 주의 사항");
        ko_KR.put("mycard_pay_tip_content", "1.MyCard시스템은 매주 월요일 8: 00부터 9:30까지 점검 시간이므로, 이 시간을 피하여 사용하시기 바랍니다. \n\n2.고객님은 매일 핸드폰 및 통신으로 최대 2회 결제 가능합니다\n\n3. 포인트 카드로 결제 진행 시에 포인트 카드의 금액이 구매하려는 팩보다 부족할 경우, 시스템에서 금액을 충전하고, 충전한 금액이 충분할 때 시스템을 통해 패키지를 지급해 드립니다. 충전 금액이 패키지 금액보다 클 경우에는 추가된 금액을 게임 머니로 환산하여 지급해 드립니다. 결제 완료 후, '실패'로 나타날 경우에는 충전 화면에서 재확인 혹은 직접 GM에게 연락하여 도움을 받으시는것을 추천드립니다! ");
        ko_KR.put("pay_success", "결제 성공");
        ko_KR.put("had_pay_amount", "주문 금액：");
        ko_KR.put("account_balance", "계정 잔액：");
        ko_KR.put("horizontal_title", "포인트 결제");
        ko_KR.put("common_text1", "패키지 내용과 금액을 확인 후, 결제 버튼을 눌러 결제 완료할 수 있습니다.");
        ko_KR.put("common_text2", "주의사항");
        ko_KR.put("common_text3", "해당 결제 방식은 환불을 지원하지 않습니다. 계속해서 결제 진행 시, 해당 약관에 동의하시는 것으로 간주됩니다.。");
        ko_KR.put("web_atm_text", "WebATM결제 안내\n\n대만의 모든 은행, 상해 은행, 토지 은행, 중국 신탁, 중화 우편, 타이베이 부방, 타이베이 부방, 대만 은행, 옥산 은행, 조풍은행, 협력 금고, 국태세화, 제1은행, 화남 은행, 신광 은행, 화남 은행 등 많은 은행을 지원합니다.");
        ko_KR.put("bank_text1", "결제 계좌");
        ko_KR.put("bank_account_not_empty", "카드 번호를 입력하지 않았습니다.");
        ko_KR.put("name_not_empty", "이름을 입력하지 않았습니다.");
        ko_KR.put("bank_name_not_empty", "결제 은행을 입력하지 않았습니다.");
        ko_KR.put("pay_time_not_empty", "결제 시간을 입력하지 않았습니다.");
        ko_KR.put("my_card_number_not_empty", "계정을 입력하지 않았습니다.");
        ko_KR.put("my_card_password_not_empty", "비밀번호를 입력하지 않았습니다.");
        ko_KR.put("pay_result_tip", "주의 사항");
        ko_KR.put("confirm", "확인");
        ko_KR.put("pay_fail_to_balance", "결제 금액이 패키지의 가격보다 적어, 시스템 상에 금액이 충전되었습니다. 계속해서 충전을 진행해 주세요.");
        ko_KR.put("pay_success_1", "구매 성공");
        ko_KR.put("pay_success_2", "，수령을 확인해 주세요.");
        ko_KR.put("recharge_search", "결제 확인 중");
        ko_KR.put("search_recharge_failed", "주문 확인 실패！결제 성공 후, 상품 지급 완료를 확인해 주시고, 지급이 되지 않았을 경우 GM에게 즉시 연락 부탁드립니다.");
        ko_KR.put("other_pay_amount", "기타 금액");
        ko_KR.put("extra_currency", "추가 증정 ****%");

        ko_KR.put("mol_tip", "1. 해당 방식으로 결제 시, 다음의 약관을 동의하는 것으로 간주하여 진행됩니다. 이번 결제는 취소를 지원하지 않으므로 주의해 주세요.\n2. MOL포인트 결제는 연속 결제로 일정한 포인트를 계정 잔액에 누적하여, 잔액으로 팩을 바로 구매할 수 있습니다.\n3. 충전된 금액이 상품 금액보다 많을 경우, 추가된 금액은 잔액 금액에 추가되며, 다음 결제 시, 먼저 사용됩니다.");
        ko_KR.put("one_card_tip", "1. 해당 방식으로 결제 시, 다음의 약관을 동의하는 것으로 간주하여 진행됩니다. 이번 결제는 취소를 지원하지 않으므로 주의해 주세요.\n2. Card포인트 결제는 연속 결제로 일정한 포인트를 계정 잔액에 누적하여, 잔액으로 팩을 바로 구매할 수 있습니다.\n3. 충전된 금액이 상품 금액보다 많을 경우, 추가된 금액은 잔액 금액에 추가되며, 다음 결제 시, 먼저 사용됩니다.");

        /*operation instructions*/
        ko_KR.put("operation_instructions", "이용 방법 안내");
        ko_KR.put("bank_tip", "1.결제 과정에서 문제가 생길 경우, 고객 서비스로 연락주시기 바랍니다.\n2.서비스 시간，월요일 ~ 금요일 AM 10:00 ~ PM 20:00。\n3.만일을 대비하여，이체 완료 후 송금 전표를 보류하시기 바랍니다.\n4.영수증 처리 방식:");
        ko_KR.put("donations", "자선 기부금");
        ko_KR.put("ask_for_invoice", "영수증 청구");
        ko_KR.put("invoice_tip", "자선기부: 재단법인 희천아사회복지재단에 사랑을 전달해드리겠습니다. 감사합니다!\n사이트 주소:http://www.c-are-us.org.tw/");
        ko_KR.put("first_create_order","먼저 주문을 생성하세요.");
        ko_KR.put("address_not_empty","우편 주소는 비워둘 수 없습니다.");
        ko_KR.put("zip_code_not_empty","우편번호는 비워둘 수 없습니다.");
        ko_KR.put("fixed_amount_custom","기타");
        ko_KR.put("fixed_amount_not_empty","올바른 금액을 입력하시고, 최대 금액을 초과 입력하지 마시기 바랍니다.");
        ko_KR.put("input_email_address","이메일을 입력하세요.");
        ko_KR.put("any_amount_btn","기타 금액 결제");
        // Stores ko_KR; the same build-and-store sequence runs once more for ja_JP.
        payWords.put("ko_KR", ko_KR);

        // Japanese text under "ja_JP", covering the same ids as zh_TW and ko_KR.
        HashMap<String, String> ja_JP = new HashMap<String, String>();
        ja_JP.put("need_pay", "支払い金額：");
        ja_JP.put("choose_pay_method", "決済方法");
        ja_JP.put("more", "より多く");
        ja_JP.put("recharge", "購入");
        ja_JP.put("recharge_tip", "注意事項");
        ja_JP.put("recharge_tip_content", "1.購入する前に下記内容をご確認ください*****返金への対応はいたしかねます、購入行為は上記内容を同意とみなされます。\n\n\n2.為替レートにより、実際に支払われた金額が変化する可能性があります、予めご確認をお願いいたします。");
        ja_JP.put("back_to_upper", "前へ");
        ja_JP.put("pay_method", "決済方法");
        ja_JP.put("all", "全部");
        ja_JP.put("show_balance", "  (残高 ");
        // Same text as the later had_pay_amount put in this block, so that replacement leaves the
        // value as it is.
        ja_JP.put("had_pay_amount", "注文金額：");

        ja_JP.put("pay_bank_info", "振込銀行情報");
        ja_JP.put("bank_name", "銀行名：");
        ja_JP.put("bank_name_content", "中國信託-分行:營業部");
        ja_JP.put("virtual_bank_name_content", "玉山銀行-民權分行");
        ja_JP.put("bank_code", "銀行コード：");
        ja_JP.put("bank_account", "口座番号：");
        ja_JP.put("account_name", "口座名義：");
        ja_JP.put("account_name_content", "Example Co.");
        ja_JP.put("vip_manager", "VIP 經理：");
        ja_JP.put("vip_manager_content1", "VIP經理小安");
        ja_JP.put("vip_manager_content2", "(指定の口座へ振込みことでよりお得に)");
        ja_JP.put("service_time", "受付時間：");
        ja_JP.put("service_time_bank1", "月 ~ 金");
        ja_JP.put("service_time_bank2", "AM 10:00 ~ PM 20:00 (仮)");
        ja_JP.put("transfer_time", "振込み時間：");
        ja_JP.put("transfer_time_content", "ATM 24時間\n銀行窓口  09:00~15:30\n郵便振込み   8:00~17:00");
        ja_JP.put("confirm_and_pay", "購入確認");
        ja_JP.put("back_to_game", "ゲームに戻る");
        // Replaced by the later ask_for_invoice put of "領収書を要請", which is the value that stays in
        // ja_JP.
        ja_JP.put("ask_for_invoice", "領収書発行");
        ja_JP.put("back_after_invoice", "領収書を発行し、ゲームに戻る");
        ja_JP.put("real_name", "名義者：");
        ja_JP.put("enter_real_name", "名義者を記入してください");
        ja_JP.put("mail_address", "住所：");
        ja_JP.put("enter_mail_address", "住所を記入してください");
        ja_JP.put("zip_code", "郵便番号：");
        ja_JP.put("enter_zip_code", "郵便番号を記入してください");
        ja_JP.put("virtual_account", "アカウント：");
        ja_JP.put("pay_amount", "支払い金額：");
        ja_JP.put("vir_bank_result_tip", "注文が作成されました。画面の指示に従って振り込みをしてください、振込み成功後、注文内容は自動的にゲームアカウントへ配布します。");

        ja_JP.put("confirm_pay_info", "購入情報確認");
        ja_JP.put("account_last_five_num", "口座番号最後の5位");
        ja_JP.put("enter_account_num", "口座番号を記入してください");
        ja_JP.put("pay_name", "支払い名義者");
        ja_JP.put("enter_pay_name", "支払う名義者を記入してください");
        ja_JP.put("pay_bank", "振込み銀行");
        ja_JP.put("enter_pay_bank", "振込み銀行を記入してください");
        ja_JP.put("pay_time", "支払い時間");
        ja_JP.put("choose_currency", "支払う貨幣を選択してください");
        ja_JP.put("choose_gear", "支払う内容を選択してください");
        ja_JP.put("current_balance", "残高：");
        ja_JP.put("still_need_pay", "不足金額： ");
        ja_JP.put("mycard_number", "Mycard番号：");
        ja_JP.put("enter_mycard_number", " Mycard番号を記入してください");
        ja_JP.put("mycard_password", "パスワード：");
        ja_JP.put("enter_mycard_password", "パスワードを記入してください");
        ja_JP.put("mycard_pay_tip", "MyCard支払う注意事項");
        ja_JP.put("mycard_pay_tip_content", "1.MyCardシステムは毎週月曜日の朝8:00～9:30の間にメンテナンスを行うため、その期間中でのMyCard利用できませんので、ご注意ください。\n\n2.同じお客様は1日で最大注文は2つまでになります。\n\n3. MyCardでギフトパックを購入する際に、金額不足の場合、既に支払われた金額は記録されます。残りの金額が補足された場合、ギフトパックは自動的に配布されます。超えた分の金額がある場合、その分の金額は自動的にゴールドに変換され、配布されます。購入完了後に「失敗」と表示さてた場合、再度購入画面で商品の最新情報を確認するか、ゲーム内のGMに連絡してください。");
        ja_JP.put("pay_success", "支払い成功");
        ja_JP.put("had_pay_amount", "注文金額：");
        ja_JP.put("account_balance", "残高：");
        ja_JP.put("horizontal_title", "購入内容");
        ja_JP.put("common_text1", "購入したいギフトパック及び金額を確認後、購入ボタンから、購入してください。");
        ja_JP.put("common_text2", "注意事項");
        ja_JP.put("common_text3", "本購入について、返金への対応はいたしかねます、購入行為は上記内容を同意とみなされます。");
        ja_JP.put("web_atm_text", "WebATM購入について\n\n台湾地域の全ての銀行からの支払いは可能。例えば：上海銀行、土地銀行、中國信託、中華郵政、台北富邦、台新銀行、台灣銀行、玉山銀行、兆豐銀行、合作金庫、國泰世華、第一銀行、華南銀行、新光銀行、彰化銀行など");
        ja_JP.put("bank_text1", "口座番号");
        ja_JP.put("bank_account_not_empty", "口座番号を記入してください");
        ja_JP.put("name_not_empty", "名義者を記入してください");
        ja_JP.put("bank_name_not_empty", "支払う銀行を記入してください");
        ja_JP.put("pay_time_not_empty", "支払う時間を記入してください");
        ja_JP.put("my_card_number_not_empty", "MyCard番号を記入してください");
        ja_JP.put("my_card_password_not_empty", "MyCardパスワードを記入してください");
        ja_JP.put("pay_result_tip", "注意");
        ja_JP.put("confirm", "確認");
        ja_JP.put("pay_fail_to_balance", "支払い金額が不足のため、今回の支払い金額は残高に入れました。差額を補足後、再度購入してください。");
        ja_JP.put("pay_success_1", "購入成功");
        ja_JP.put("pay_success_2", "，お受け取りください");
        ja_JP.put("recharge_search", "支払い確認中");
        ja_JP.put("search_recharge_failed", "注文確認失敗、既に支払い完了の場合、アイテムの配布をご確認のうえで、ゲーム内のGMにご連絡してください。");
        ja_JP.put("other_pay_amount", "その他");
        ja_JP.put("extra_currency", "更に ****%のおまけ");

        ja_JP.put("mol_tip", "1. 購入について、返金への対応はいたしかねます、購入行為は上記内容を同意とみなされます\n2. MOL ptは複数のカードにチャージできます、ptを残高に集めたから使用することがお勧めします。\n3.チャージ金額が商品の価格を超えた場合、超えた分は残高として保留され、次回の支払いに足りた場合、優先的に使用されます。");
        ja_JP.put("one_card_tip", "1. 購入について、返金への対応はいたしかねます、購入行為は上記内容を同意とみなされます。\n2. Cardのptは複数のCardにチャージできます、ptを残高に集めたから使用することがお勧めします。\n3. チャージ金額が商品の価格を超えた場合、超えた分は残高として保留され、次回の支払いに足りた場合、優先的に使用されます。");

        /*operation instructions*/
        ja_JP.put("operation_instructions", "操作マニュアル");
        ja_JP.put("bank_tip", "1.チャージついて、に何かご不明な点がありましたら、お客様サービスセンターまでご連絡してください。\n2.対応時間，月 ~ 金 AM 10:00 ~ PM 20:00。\n3.振込み完了後、明細を保留することがお勧めします。\n4.領収書の処理方法:");
        ja_JP.put("donations", "慈善寄付");
        ja_JP.put("ask_for_invoice", "領収書を要請");
        ja_JP.put("invoice_tip", "慈善寄付:ご寄付して頂き、あり鰹ございます。ご寄付して頂いた内容は社団法人「喜憨児社會福利基金會」に送り致します。\nサイト:http://www.c-are-us.org.tw/");
        ja_JP.put("first_create_order","注文を作成してください");
        ja_JP.put("address_not_empty","住所を記入してください");
        ja_JP.put("zip_code_not_empty","郵便番号を記入してください");
        ja_JP.put("fixed_amount_custom","その他");
        ja_JP.put("fixed_amount_not_empty","最大金額より少ないの正確金額を入力してください");
        ja_JP.put("input_email_address","メールアドレスを入力してください");
        ja_JP.put("any_amount_btn","ほかの金額を選択");
        // Stores ja_JP, the last of the eight locale maps. When the static block returns, payWords
        // holds the keys zh_TW, zh_CN, en_EN, de_DE, fr_FR, it_IT, ko_KR and ja_JP. Each outer key
        // is distinct, so no locale map replaced another.
        payWords.put("ja_JP", ja_JP);


    }
}
