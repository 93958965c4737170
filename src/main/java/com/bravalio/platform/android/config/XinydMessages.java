/*
 * Builds, once at class initialization, a two-level lookup table of user-facing text: the outer
 * map goes from a locale tag such as "zh_TW" to an inner map, and the inner map goes from a
 * message key such as "loading" to that locale's wording. The static block fills one inner map per
 * locale and then registers it in the shared messages field. The en_EN and en_US tags point at one
 * inner map. The class has no methods, so readers call messages.get(tag) and then get(key), and
 * either step yields null when the tag or key is absent. The inner maps do not all hold the same
 * keys.
 */
package com.bravalio.platform.android.config;

import java.util.HashMap;

/**
 * All state here is static and the class defines no instance members, so every use goes through
 * the class name, as in XinydMessages.messages.get("fr_FR").
 */
public class XinydMessages {
	/**
	 * The final modifier fixes only the reference: the outer map and every inner map stay ordinary
	 * mutable HashMaps, so any code can put, replace or remove entries at run time, and every
	 * later reader sees the change because there is only this one table. There is no default
	 * entry. For example, get("en_GB") returns null rather than the English map, and calling get
	 * on that null result throws NullPointerException. A caller therefore has to check both lookup
	 * steps or pick a fallback tag itself.
	 */
	public static final HashMap<String, HashMap<String, String>> messages = new HashMap<String, HashMap<String, String>>();
	
	/**
	 * Runs once, when the class is initialized on first access to messages. The JVM's
	 * class-initialization locking means any thread that reads messages afterwards sees every
	 * entry put here. If this block threw, the first use would fail with
	 * ExceptionInInitializerError and later uses with NoClassDefFoundError. Every block below has
	 * the same shape: create an inner map, put key and text pairs, then register the map under its
	 * tag string.
	 */
	static
	{
		// Traditional Chinese table. Together with the en_EN block it defines the largest key set
		// here, 45 keys. The document_coming_soon key appears in this block and in no other.
		HashMap<String, String> zh_twMessage = new HashMap<String, String>();
		// The first fourteen keys, from no_login_mode through fb_user_id_is_null, are defined in
		// every block, so looking them up under any registered tag returns text rather than null.
		zh_twMessage.put("no_login_mode", "初始化登入模式填寫不正確");
		zh_twMessage.put("get_game_package_info_fail", "獲取遊戲包資訊失敗");
		// In every block the text under unknown_error describes a network error, so a caller
		// picking this key gets network-failure wording in each language.
		zh_twMessage.put("unknown_error", "網路異常");
		zh_twMessage.put("loading", "載入中...");
		zh_twMessage.put("google_play_connect_failed", "請確保手機已安裝googleplay服務並且已升級到最新版本或者檢查googleplay已設置正確的帳號");
		zh_twMessage.put("iabhelper_is_null", "googleplay連接失敗，請重啟應用程式，再嘗試購買");
		// Keys are compared exactly and case-sensitively. This one mixes camel case with
		// underscores, so "queryinventory_failed" or "query_inventory_failed" would find nothing
		// and return null.
		zh_twMessage.put("queryInventory_failed", "googleplay查詢商品資訊失敗");
		// The order and purchase keys from here to google_consume_null are among the keys present
		// in all fourteen inner maps. Rewording one of them means editing the same key in each
		// block, because every block holds its own literal.
		zh_twMessage.put("find_old_order", "查詢到重複訂單，請聯絡我們");
		zh_twMessage.put("google_purchase_failed", "購買失敗，請聯絡我們");
		zh_twMessage.put("google_purchase_is_null","由於未知原因，導致購買商品資訊為空，請聯絡我們");
		zh_twMessage.put("google_consume_failed", "消耗商品失敗，請聯絡我們");
		zh_twMessage.put("google_consume_null","由於未知原因，導致消耗商品資訊為空，請聯絡我們");
		zh_twMessage.put("current_user_is_null", "用戶尚未登入");
		zh_twMessage.put("fb_user_id_is_null", "無法獲取facebook用戶ID");
		// The cut_rotate key after this one is defined only in the zh_TW, zh_CN and en_EN blocks,
		// and so also under en_US, which shares the en_EN map. Under every other tag,
		// get("cut_rotate") returns null, while cut_cancel and cut_save exist everywhere.
		zh_twMessage.put("cut_cancel", "取消");
		zh_twMessage.put("cut_save", "保存");
		zh_twMessage.put("cut_rotate", "旋轉");
		zh_twMessage.put("upload_image", "上傳圖片");
		zh_twMessage.put("original_image", "原圖");
		zh_twMessage.put("send_image", "發送");
		// The sdk_int_low text names no version. The three *_api_low keys below each state a
		// specific minimum Android release in their wording.
		zh_twMessage.put("sdk_int_low", "系統版本過低，無法啟動");
		
		// The six login_ keys form account and password pairs for three cases: empty input,
		// invalid input and wrong length. Every block defines all six, so none of them returns
		// null under a registered tag.
		zh_twMessage.put("login_account_not_empty", "登入帳號不可為空");
		zh_twMessage.put("login_pw_not_empty", "登入密碼不可為空");
		zh_twMessage.put("login_account_invalid", "登入帳號無效，請重新輸入");
		zh_twMessage.put("login_pw_invalid", "登入密碼無效，請重新輸入");
		// The 6~15 length range exists only as literal text inside each locale's copy of these two
		// keys; nothing reads it from a shared constant. If the range changes, both keys have to
		// be edited in all fourteen blocks for the wording to stay consistent.
		zh_twMessage.put("login_account_size_invalid", "登入帳號無效，字數在6~15以內");
		zh_twMessage.put("login_pw_size_invalid", "登入密碼無效，字數在6~15以內");
		// The minimum versions, 4.2 for line_api_low, 4.0 for twitter_api_low and 4.1 for
		// vk_api_low, are part of the sentence only; nothing in this table ties them to an API
		// level number. Each block states the same three versions, so a change to one means
		// editing every block.
		zh_twMessage.put("line_api_low", "系統版本過低，請升級至android 4.2以上版本");
		zh_twMessage.put("twitter_api_low", "系統版本過低，請升級至android 4.0以上版本");
		zh_twMessage.put("vk_api_low", "系統版本過低，請升級至android 4.1以上版本");
		
		// document_connect_us is defined in the zh_TW, en_EN, es_ES, tr_TR, it_IT, pt_BR and th_TH
		// blocks only. A lookup under zh_CN, ko_KR, ar_SA, fr_FR, de_DE, ru_RU or ja_JP returns
		// null for it.
		zh_twMessage.put("document_connect_us","聯繫我們");
		// No other block puts this key, so get("document_coming_soon") returns text only for zh_TW
		// and null for the other fourteen tags.
		zh_twMessage.put("document_coming_soon", "該功能暫未開放");
		zh_twMessage.put("document_search_hint", "說明您遇到的問題");
		zh_twMessage.put("document_choose_textview", "請問文章對您是否有幫助？");
		zh_twMessage.put("document_choose_btn_yes", "是");
		zh_twMessage.put("document_choose_btn_no", "否");
		zh_twMessage.put("document_search", "搜尋");
		// document_thank_textview is defined in the same seven blocks as document_connect_us and
		// is absent from the other seven inner maps.
		zh_twMessage.put("document_thank_textview", "感謝您的反饋！");
		
		// upload_msg states a 1.8 limit and grand_upload_msg a 2 limit; both numbers live only in
		// the translated sentences. grand_upload_msg is not defined in the ko_KR, ar_SA or th_TH
		// blocks, so under those tags only upload_msg returns text. Each locale names its own
		// contact in these sentences, so editing one block's contact leaves the others unchanged.
		zh_twMessage.put("upload_msg", "只可發送小於1.8m的圖片，如需發送更大尺寸的圖片請添加我們的LINE：helpdesk01");
		zh_twMessage.put("grand_upload_msg", "只可發送小於2m的圖片，如需發送更大尺寸的圖片請添加我們的LINE：@helpdesk02");
		// The \n escape puts a real line break into the stored value, so this message comes back
		// from the table as two lines of text. The other blocks' upload_msg1 entries include the
		// same break.
		zh_twMessage.put("upload_msg1", "上傳失敗\n您可以點擊秘書頭像增加其餘聯絡方式喔~");
		// Every block defines upload_video_limit, and each states the 15 second cap as text only.
		zh_twMessage.put("upload_video_limit", "上傳影片不可超過15秒");
		//document system
		zh_twMessage.put("help_system_title", "幫助");
		// help_system_title and the two grand_document_ keys under the document-system marker are
		// defined in every block except ar_SA and th_TH, which return null for all three.
		zh_twMessage.put("grand_document_search_hint", "點擊輸入搜尋內容");
		zh_twMessage.put("grand_document_no_search_result", "暫無相關搜尋內容");
		// The tag is registered after the puts, but registering earlier would give the same
		// result, because the outer map stores a reference to this same object rather than a copy.
		// The tag string joins language and country with an underscore, the form Locale.toString()
		// produces for a language plus a country.
		messages.put("zh_TW", zh_twMessage);
		
		// Simplified Chinese table. It holds the zh_TW keys except document_connect_us,
		// document_coming_soon and document_thank_textview, which leaves 42 keys.
		HashMap<String, String> zh_cnMessage = new HashMap<String, String>();
		zh_cnMessage.put("no_login_mode", "初始化登录模式未填写正确");
		zh_cnMessage.put("get_game_package_info_fail", "获取游戏包信息失败");
		zh_cnMessage.put("unknown_error", "网络异常");
		zh_cnMessage.put("loading", "加载中...");
		zh_cnMessage.put("google_play_connect_failed", "请确保手机已安装googleplay服务并且已升级到最新版或者检查googleplay已设置正确的账号");
		zh_cnMessage.put("iabhelper_is_null", "googleplay连接失败，请重启应用，再尝试购买");
		zh_cnMessage.put("queryInventory_failed", "googleplay查询商品信息失败");
		zh_cnMessage.put("find_old_order", "查询到重复订单，请联系我们");
		zh_cnMessage.put("google_purchase_failed", "购买失败，请联系我们");
		zh_cnMessage.put("google_purchase_is_null","由于未知原因，导致购买商品信息为空，请联系我们");
		zh_cnMessage.put("google_consume_failed", "消耗商品失败，请联系我们");
		zh_cnMessage.put("google_consume_null","由于未知原因，导致消耗商品信息为空，请联系我们");
		zh_cnMessage.put("current_user_is_null", "用户尚未登录");
		zh_cnMessage.put("fb_user_id_is_null", "无法获取facebook用户ID");
		zh_cnMessage.put("cut_cancel", "取消");
		zh_cnMessage.put("cut_save", "保存");
		zh_cnMessage.put("cut_rotate", "旋转");
		zh_cnMessage.put("upload_image", "上传图片");
		zh_cnMessage.put("original_image", "原图");
		zh_cnMessage.put("send_image", "发送");
		zh_cnMessage.put("sdk_int_low", "系统版本过低，无法启动");
		
		zh_cnMessage.put("login_account_not_empty", "登录账号不可为空");
		zh_cnMessage.put("login_pw_not_empty", "登录密码不可为空");
		zh_cnMessage.put("login_account_invalid", "登录账号无效，请重新输入");
		zh_cnMessage.put("login_pw_invalid", "登录密码无效，请重新输入");
		zh_cnMessage.put("login_account_size_invalid", "登录账号无效，字数在6~15以内");
		zh_cnMessage.put("login_pw_size_invalid", "登录密码无效，字数在6~15以内");
		zh_cnMessage.put("line_api_low", "系统版本过低，请升级至android 4.2以上版本");
		zh_cnMessage.put("twitter_api_low", "系统版本过低，请升级至android 4.0以上版本");
		zh_cnMessage.put("vk_api_low", "系统版本过低，请升级至android 4.1以上版本");
		
		zh_cnMessage.put("document_search_hint", "请说明您遇到的问题");
		zh_cnMessage.put("document_choose_textview", "请问文章是否对您有帮助？");
		zh_cnMessage.put("document_choose_btn_yes", "是");
		zh_cnMessage.put("document_choose_btn_no", "否");
		zh_cnMessage.put("document_search", "搜索");
		
		zh_cnMessage.put("upload_msg", "只可发送小于1.8m的图片，如需发送更大尺寸的图片请添加我们的LINE：helpdesk01");
		zh_cnMessage.put("grand_upload_msg", "只可发送小于2m的图片，如需发送更大尺寸的图片请添加我们的LINE：@helpdesk02");
		zh_cnMessage.put("upload_msg1", "上传失败\n您可以点击秘书头像添加其余联络方式喔~");
		zh_cnMessage.put("upload_video_limit", "上传视频不可超过15秒");
		//document system
		zh_cnMessage.put("help_system_title", "帮助");
		zh_cnMessage.put("grand_document_search_hint", "点击输入搜索内容");
		zh_cnMessage.put("grand_document_no_search_result", "暂无相关搜索内容");
		// HashMap compares keys exactly, so only "zh_CN" finds this map. "zh_cn", "zh" or "zh-CN"
		// all return null.
		messages.put("zh_CN", zh_cnMessage);
		
		// Korean table, with 41 keys. Compared with zh_TW it does not define cut_rotate,
		// document_connect_us, document_coming_soon, document_thank_textview or grand_upload_msg.
		// It adds grand_chat_back_to_original, which only the ko_KR, ja_JP, it_IT and pt_BR blocks
		// define.
		HashMap<String, String> ko_krMessage = new HashMap<String, String>();
		ko_krMessage.put("no_login_mode", "최초 로그인 모드, 초기 설정 시 정확하게 입력하세요");
		ko_krMessage.put("get_game_package_info_fail", "게임 정보 불러오기 실패");
		ko_krMessage.put("unknown_error", "네트워크 오류");
		ko_krMessage.put("loading", "로딩 중...");
		ko_krMessage.put("google_play_connect_failed", "핸드폰의 구글 플레이 서비스가 최신 버전으로 업그레이드되었는지 또는 구글 플레이 계정이 정확한지 확인하세요");
		ko_krMessage.put("iabhelper_is_null", "googleplay연결 실패. 재부팅 후，다시 구매 시도해 주세요");
		ko_krMessage.put("queryInventory_failed", "googleplay상품 정보 조회 실패");
		ko_krMessage.put("find_old_order", "중복 주문 발견，고객센터로 문의해 주세요");
		ko_krMessage.put("google_purchase_failed", "구매 실패，고객센터로 문의해 주세요");
		ko_krMessage.put("google_purchase_is_null","알 수 없는 이유로 상품 구매 데이터를 확인하지 못하였습니다. 고객센터로 문의해 주세요");
		ko_krMessage.put("google_consume_failed", "상품 소비 실패，고객센터로 문의해 주세요");
		ko_krMessage.put("google_consume_null","알 수 없는 이유로 상품 소비 데이터를 확인하지 못하였습니다. 고객센터로 문의해 주세요");
		ko_krMessage.put("current_user_is_null", "사용자 미접속");
		ko_krMessage.put("fb_user_id_is_null", "Facebook 사용자 ID 불러오기 실패");
		
		ko_krMessage.put("cut_cancel", "취소");
		ko_krMessage.put("cut_save", "저장");
		
		ko_krMessage.put("upload_image", "이미지 업로드");
		ko_krMessage.put("original_image", "원본 이미지");
		ko_krMessage.put("send_image", "발송");
		
		ko_krMessage.put("sdk_int_low", "시스템 버전이 낮아, 시작할 수 없습니다");
		
		ko_krMessage.put("login_account_not_empty", "ID는 빈칸으로 둘 수 없습니다.");
		ko_krMessage.put("login_pw_not_empty", "비밀번호는 빈칸으로 둘 수 없습니다.");
		ko_krMessage.put("login_account_invalid", "적합하지 않은 아이디");
		ko_krMessage.put("login_pw_invalid", "적합하지 않은 비밀번호");
		ko_krMessage.put("login_account_size_invalid", "아이디는 6~15자 이내로 사용하세요");
		ko_krMessage.put("login_pw_size_invalid", "비밀번호는6~15자 이내로 사용하세요");
		ko_krMessage.put("line_api_low", "시스템 버전이 낮습니다. android 4.2이상의 버전으로 업그레이드하세요");
		ko_krMessage.put("twitter_api_low", "시스템 버전이 낮습니다. android 4.0이상의 버전으로 업그레이드하세요");
		ko_krMessage.put("vk_api_low", "시스템 버전이 낮습니다. android 4.1이상의 버전으로 업그레이드하세요");
		
		ko_krMessage.put("document_search_hint", "무엇을 도와드릴까요");
		ko_krMessage.put("document_choose_textview", "해당 문장이 도움이되었나요?");
		ko_krMessage.put("document_choose_btn_yes", "예");
		ko_krMessage.put("document_choose_btn_no", "아니요");
		ko_krMessage.put("document_search", "검색");
		
		ko_krMessage.put("upload_msg", "현재 파일 크기가 1.8m보다 작은 사진만 전송할 수 있습니다. 더 큰 사진을 전송하고 싶으면 카카오톡 helpdesk03을 추가하여 문의 해주시길 바랍니다.");
		ko_krMessage.put("upload_msg1", "업로드 실패\n비서 아이콘을 클릭하여 다른 문의 방법을 확인해보세요!");
		ko_krMessage.put("upload_video_limit", "15초 이내의 영상을 업로드하세요.");
		//document system
		ko_krMessage.put("help_system_title","도움");
		ko_krMessage.put("grand_document_search_hint", "탭하여 검색어를 입력하세요.");
		ko_krMessage.put("grand_document_no_search_result", "검색 결과가 없습니다.");
		
		//grand chat system
		ko_krMessage.put("grand_chat_back_to_original", "원래 메세지로 되돌리기");
		
		// Where a key is put within a block has no effect on lookups, because HashMap keeps no
		// insertion order. Putting the same key twice in one block would silently keep only the
		// later text.
		messages.put("ko_KR", ko_krMessage);
		
		// Arabic table with 37 keys, the fewest of any block. Those 37 are exactly the keys every
		// block defines, so a key absent here is absent from at least one other tag as well.
		// Beyond the zh_CN gaps, it also lacks cut_rotate, grand_upload_msg, help_system_title and
		// both grand_document_ keys.
		HashMap<String, String> ar_saMessage = new HashMap<String, String>();
		ar_saMessage.put("no_login_mode", "وضعتسجيلالدخولغيرصحيح (فشلتالتهيئة)");
		ar_saMessage.put("get_game_package_info_fail", "فشلالحصولعلىمعلوماتحزمةاللعبة");
		ar_saMessage.put("unknown_error", "شبكةشاذة");
		ar_saMessage.put("loading", "جار التحميل");
		ar_saMessage.put("google_play_connect_failed", "على الهاتف وتمت ترقيته إلى أحدث إصدار أو التحقق من إعداد الحساب الصحيح googleplay يرجى التأكد من تثبيت خدمة");
		ar_saMessage.put("iabhelper_is_null", "، يرجىإعادةتشغيل، ثممحاولةالشراءgoogleplay:linkفشل");
		ar_saMessage.put("queryInventory_failed", "googleplayفشلالاستعلامعنمعلوماتالمنتج على ");
		ar_saMessage.put("find_old_order", "الطلباتالمكررة،يرجىالاتصالبنا");
		ar_saMessage.put("google_purchase_failed", "فشلتعمليةالشراء،يرجىالاتصالبنا");
		ar_saMessage.put("google_purchase_is_null","لأسبابغيرمعروفة،فإنمعلوماتالشراءفارغة،يرجىالاتصالبنا");
		ar_saMessage.put("google_consume_failed", "فشلفياستهلاكالمنتجات،يرجىالاتصالبنا");
		ar_saMessage.put("google_consume_null","لأسبابغيرمعروفة،فإنمعلوماتالاستهلاكفارغة،يرجىالاتصالبنا");
		ar_saMessage.put("current_user_is_null", "لميتمتسجيلدخولالمستخدم");
		ar_saMessage.put("fb_user_id_is_null", "FaceBook - IDغيرقادرعلىالحصولعلى");
		
		ar_saMessage.put("cut_cancel", "الغاء");
		ar_saMessage.put("cut_save", "حفظ");
		
		ar_saMessage.put("upload_image", "تحميلالصورة");
		ar_saMessage.put("original_image", "صورة كاملة");
		ar_saMessage.put("send_image", "ارسال");
		
		ar_saMessage.put("sdk_int_low", "إصدارالنظاممنخف، غيرقادرعلىالبدء");
		
		ar_saMessage.put("login_account_not_empty", "لايمكنأنيكونحسابتسجيلالدخولفارغًا");
		ar_saMessage.put("login_pw_not_empty", "لايمكنأنتكونكلمةسرّتسجيلالدخولفارغة");
		ar_saMessage.put("login_account_invalid", "حسابتسجيلالدخولغيرقانوني");
		ar_saMessage.put("login_pw_invalid", "كلمةسرّتسجيلالدخولغيرقانونية");
		ar_saMessage.put("login_account_size_invalid", "حسابتسجيلالدخولغيرقانوني، عددالكلماتفيحدود 6 ~ 15");
		ar_saMessage.put("login_pw_size_invalid", "كلمةسرّتسجيلالدخولغيرقانونية، عددالكلماتفيحدود6 ~ 15");
		ar_saMessage.put("line_api_low"," او اعلىandroid 4.2إصدارالنظاممنخف،يرجىالترقية الى");
		ar_saMessage.put("twitter_api_low", "أوأعلىandroid 4.0إصدارالنظاممنخف،يرجىالترقية الى");
		ar_saMessage.put("vk_api_low", "أوأعلىandroid 4.1إصدارالنظاممنخف، يرجى الترقيةإلى");
		
		ar_saMessage.put("document_search_hint", "وضح المشكلة التي تواجهك");
		ar_saMessage.put("document_choose_textview", "هل ترى هذا المقال مفيد؟");
		ar_saMessage.put("document_choose_btn_yes", "نعم");
		ar_saMessage.put("document_choose_btn_no", "لا");
		ar_saMessage.put("document_search", "ابحث");
		ar_saMessage.put("upload_msg", "WhatsApp:+يمكن إرسال الصور التي يقل حجمها عن 1.8 متر فقط ، وإذا كنت تريد إرسال صورة أكبر ، فيرجى إضاف15555550100");
		
		// Here the \n escape has a space on each side, so the first returned line ends with a
		// space and the second begins with one. The stored value keeps both spaces exactly as
		// written.
		ar_saMessage.put("upload_msg1","فشل التحميل \n انقر فوق صورة السكرتيرة لإضافة بيانات اتصال أخرى ");
		ar_saMessage.put("upload_video_limit","يجب أن لا يتجاوز الفديو 15 ثانية");
		// Only the exact tag ar_SA reaches this map. As with every block, no other Arabic tag is
		// registered, so those tags return null.
		messages.put("ar_SA", ar_saMessage);
		
		// French table, with 41 keys. The fr_FR, de_DE and ru_RU blocks share one key set: the
		// zh_CN keys minus cut_rotate.
		HashMap<String, String> fr_FRMessage = new HashMap<String, String>();
		fr_FRMessage.put("no_login_mode", "Le mode de connexion initial n'est pas rempli correctement");
		fr_FRMessage.put("get_game_package_info_fail", "Package du jeu introuvable");
		fr_FRMessage.put("unknown_error", "Problème de réseau");
		fr_FRMessage.put("loading", "Chargement...");
		fr_FRMessage.put("google_play_connect_failed", "Vérifiez bien que votre appareil a bien installé le service google et qu’il est bien à la dernière version. Puis vérifiez que vous êtes connecté avec le compte de google exact");
		fr_FRMessage.put("iabhelper_is_null", "Site de googleplay introuvable, veuillez relancer l’application et redemander votre commande");
		fr_FRMessage.put("queryInventory_failed", "googleplay n’a pas réussi à recevoir les infos de vos achats");
		fr_FRMessage.put("find_old_order", "Conflit de commande, veuillez nous contacter ");
		fr_FRMessage.put("google_purchase_failed", "Commande échouée, veuillez nous contacter ");
		fr_FRMessage.put("google_purchase_is_null","Pour des raisons inconnues, les infos d'achat sont vides, veuillez nous contacter.");
		fr_FRMessage.put("google_consume_failed", "Echec de l’utilisation, veuillez nous contacter");
		fr_FRMessage.put("google_consume_null"," Pour des raisons inconnues, les infos de consommation sont vides, veuillez nous contacter.");
		fr_FRMessage.put("current_user_is_null", "Utilisateur non connecté");
		fr_FRMessage.put("fb_user_id_is_null", "Impossible d’obtenir l’ID de Facebook");
		
		fr_FRMessage.put("cut_cancel", "Supprimer");
		fr_FRMessage.put("cut_save", "Sauvegarder");
		
		fr_FRMessage.put("upload_image", "Télécharger l’image");
		fr_FRMessage.put("original_image", "Original");
		fr_FRMessage.put("send_image", "Envoyer");
		
		fr_FRMessage.put("sdk_int_low", "Version du système trop antérieure pour démarrer le jeu");
		
		fr_FRMessage.put("login_account_not_empty", "Le nom d’utilisateur ne peut pas être vide");
		fr_FRMessage.put("login_pw_not_empty", "Le mot de passe ne peut pas être vide");
		fr_FRMessage.put("login_account_invalid", "Le nom d’utilisateur estincorrect");
		fr_FRMessage.put("login_pw_invalid", "Mot de passe incorrect");
		fr_FRMessage.put("login_account_size_invalid", "Nom d’utilisateur incorrect, la taille doit être entre 6~15 caractères");
		fr_FRMessage.put("login_pw_size_invalid", "Mot de passe incorrect, la taille doit être entre 6~15 caractères");
		fr_FRMessage.put("line_api_low", "Version du système trop antérieure, veuillez effectuer la mise à jour vers au moins android 4.2");
		fr_FRMessage.put("twitter_api_low", "Version du système trop antérieure, veuillez effectuer la mise à jour vers au moins android 4.0");
		fr_FRMessage.put("vk_api_low", "Version du système trop antérieure, veuillez effectuer la mise à jour vers au moins android 4.1");
		
		fr_FRMessage.put("document_search_hint", "Veuillez décrire votre problème");
		fr_FRMessage.put("document_choose_textview", "Est-ce que ce texte vous a été utile ?");
		fr_FRMessage.put("document_choose_btn_yes", "Oui");
		fr_FRMessage.put("document_choose_btn_no", "Non");
		fr_FRMessage.put("document_search", "Rechercher");
		// The size limit and the contact name are part of each translated sentence. Changing the
		// limit or the contact therefore means editing upload_msg and grand_upload_msg in every
		// block that defines them.
		fr_FRMessage.put("upload_msg", "Taille limite d'image: 1,8 Mo. Si vous voulez envoyer un image plus grande, veuillez contacter notre LINE: helpdesk04");
		fr_FRMessage.put("grand_upload_msg", "Taille limite d'image: 2 Mo. Si vous voulez envoyer un image plus grande, veuillez contacter notre LINE: @helpdesk05");
		
		fr_FRMessage.put("upload_msg1", "Échec du téléchargement! \n Appuyez sur le secrétaire pour avoir les autres coordonnées");
		fr_FRMessage.put("upload_video_limit", "Vous ne pouvez pas envoyer une vidéo dépassant 15 secondes.");
		//document system
		fr_FRMessage.put("help_system_title", "Aider");
		fr_FRMessage.put("grand_document_search_hint", "Entrez le terme à rechercher");
		fr_FRMessage.put("grand_document_no_search_result", "Aucun résultat trouvé");
		messages.put("fr_FR", fr_FRMessage);
		
		// German table, with the same 41 keys as fr_FR.
		HashMap<String, String> de_DEMessage = new HashMap<String, String>();
		de_DEMessage.put("no_login_mode", "Der Anmeldemodus der Initialisierung ist nicht richtig angegeben");
		de_DEMessage.put("get_game_package_info_fail", "Spielpaketinformationen konnten nicht abgerufen werden");
		de_DEMessage.put("unknown_error", "Netzwerkfehler");
		de_DEMessage.put("loading", "Wird geladen...");
		de_DEMessage.put("google_play_connect_failed", "Bitte stelle sicher, dass Google Play auf deinem Gerät installiert und auf die neueste Version aktualisiert ist, und prüfe, ob das richtige Google-Play-Konto eingerichtet ist");
		de_DEMessage.put("iabhelper_is_null", "Verbindung zu Google Play fehlgeschlagen. Bitte starte die App neu und versuche den Kauf erneut");
		de_DEMessage.put("queryInventory_failed", "Google Play konnte die Produktinformationen nicht abrufen");
		de_DEMessage.put("find_old_order", "Doppelte Bestellung gefunden, bitte kontaktiere uns");
		de_DEMessage.put("google_purchase_failed", "Kauf fehlgeschlagen, bitte kontaktiere uns");
		de_DEMessage.put("google_purchase_is_null","Aus unbekannten Gründen sind die Kaufinformationen leer, bitte kontaktiere uns.");
		de_DEMessage.put("google_consume_failed", "Einlösen des Artikels fehlgeschlagen, bitte kontaktiere uns");
		de_DEMessage.put("google_consume_null","Aus unbekannten Gründen sind die Einlöseinformationen leer, bitte kontaktiere uns.");
		de_DEMessage.put("current_user_is_null", "Benutzer nicht angemeldet");
		de_DEMessage.put("fb_user_id_is_null", "Die Facebook-ID konnte nicht abgerufen werden");
		
		de_DEMessage.put("cut_cancel", "Abbrechen");
		de_DEMessage.put("cut_save", "Speichern");
		
		de_DEMessage.put("upload_image", "Bild\u00a0hochladen");
		de_DEMessage.put("original_image", "Originelles\u00a0Bild");
		de_DEMessage.put("send_image", "Senden");
		
		de_DEMessage.put("sdk_int_low", "Die Systemversion ist zu alt, das Spiel kann nicht gestartet werden");
		
		de_DEMessage.put("login_account_not_empty", "Der Benutzername darf nicht leer sein");
		de_DEMessage.put("login_pw_not_empty", "Das Passwort darf nicht leer sein");
		de_DEMessage.put("login_account_invalid", "Der Benutzername ist ungültig");
		de_DEMessage.put("login_pw_invalid", "Das Passwort ist ungültig");
		de_DEMessage.put("login_account_size_invalid", "Ungültiger Benutzername, er muss 6~15 Zeichen lang sein");
		de_DEMessage.put("login_pw_size_invalid", "Ungültiges Passwort, es muss 6~15 Zeichen lang sein");
		de_DEMessage.put("line_api_low", "Die Systemversion ist zu alt, bitte aktualisiere auf mindestens Android 4.2");
		de_DEMessage.put("twitter_api_low", "Die Systemversion ist zu alt, bitte aktualisiere auf mindestens Android 4.0");
		de_DEMessage.put("vk_api_low", "Die Systemversion ist zu alt, bitte aktualisiere auf mindestens Android 4.1");
		
		de_DEMessage.put("document_search_hint", "Bitte geben Sie das Problem an, auf das Sie gestoßen sind");
		de_DEMessage.put("document_choose_textview", "Fanden Sie diesen Artikel hilfreich?");
		de_DEMessage.put("document_choose_btn_yes", "Ja");
		de_DEMessage.put("document_choose_btn_no", "Nein");
		de_DEMessage.put("document_search", "Suchen");
		de_DEMessage.put("upload_msg", "Das Bild kann nicht über 1,8M sein. Wenn du größeres Bild hochladen möchtest, kontaktiere bitte unsere Sekrtärin über LINE(ID: helpdesk06)");
		de_DEMessage.put("grand_upload_msg", "Das Bild kann nicht über 2M sein. Wenn du größeres Bild hochladen möchtest, kontaktiere bitte unsere Sekrtärin über LINE(ID: @helpdesk07)");
		
		de_DEMessage.put("upload_msg1", "Upload fehlgeschlagen \n Klicke auf das Profilbild der Sekretärin, um weitere Kontaktinformationen hinzuzufügen");
		de_DEMessage.put("upload_video_limit", "Das Video darf nicht länger als 15 Sekunden sein");
		//document system
		de_DEMessage.put("help_system_title", "Helfen");
		de_DEMessage.put("grand_document_search_hint", "Tippe, um den Suchinhalt einzugeben");
		de_DEMessage.put("grand_document_no_search_result", "Keine passenden Suchergebnisse wurden gefunden.");
		messages.put("de_DE", de_DEMessage);
		
		// Russian table, with the same 41 keys as fr_FR and de_DE.
		HashMap<String, String> ru_RUMessage = new HashMap<String, String>();
		ru_RUMessage.put("no_login_mode", "Данные для входа заполнены неправильно");
		ru_RUMessage.put("get_game_package_info_fail", "Ошибка получения информации игрового набора");
		ru_RUMessage.put("unknown_error", "Ошибка сети");
		ru_RUMessage.put("loading", "Загрузка...");
		ru_RUMessage.put("google_play_connect_failed", "Убедитесь, что на устройстве установлена последняя версия googleplay, а также проверьте правильно ли настроен аккаунт googleplay");
		ru_RUMessage.put("iabhelper_is_null", "Ошибка соединения с googleplay, пожалуйста, перезайдите в приложение и попробуйте купить ещё раз");
		ru_RUMessage.put("queryInventory_failed", " googleplay не удалось запросить информацию о товаре");
		ru_RUMessage.put("find_old_order", "Запрос заказа повторяется, пожалуйста, свяжитесь с нами");
		ru_RUMessage.put("google_purchase_failed", "Ошибка покупки, пожалуйста, свяжитесь с нами");
		ru_RUMessage.put("google_purchase_is_null","По неизвестным причинам информация о наборе пуста, пожалуйста, свяжитесь с нами");
		ru_RUMessage.put("google_consume_failed", "Ошибка отправки товара, пожалуйста, свяжитесь с нами");
		ru_RUMessage.put("google_consume_null","По неизвестным причинам информация об отправки товара пуста, пожалуйста, свяжитесь с нами");
		ru_RUMessage.put("current_user_is_null", "Зайдите в свою учетную запись");
		ru_RUMessage.put("fb_user_id_is_null", "Невозможно получить ID от аккаунта facebook ");
		
		ru_RUMessage.put("cut_cancel", "Отмена");
		ru_RUMessage.put("cut_save", "Сохранить");
		
		ru_RUMessage.put("upload_image", "Загрузка картинки");
		ru_RUMessage.put("original_image", "Исходное изображение");
		ru_RUMessage.put("send_image", "Отправить");
		
		ru_RUMessage.put("sdk_int_low", "Невозможно запустить, слишком старая версия системы");
		
		ru_RUMessage.put("login_account_not_empty", "Логин не может быть пустым");
		ru_RUMessage.put("login_pw_not_empty", "Пароль не может быть пустым");
		ru_RUMessage.put("login_account_invalid", "Неверные данные аккаунта");
		ru_RUMessage.put("login_pw_invalid", "Неверные данные пароля");
		ru_RUMessage.put("login_account_size_invalid", "Неверные данные логина, кол-во символов от 6 до 15");
		ru_RUMessage.put("login_pw_size_invalid", "Неверные данные пароля, кол-во символов от 6 до 15");
		ru_RUMessage.put("line_api_low", "Версия системы слишком старая, пожалуйста, повысьте до android 4.2 или выше");
		ru_RUMessage.put("twitter_api_low", "Версия системы слишком старая, пожалуйста, повысьте до android 4.0 или выше");
		ru_RUMessage.put("vk_api_low", "Версия системы слишком старая, пожалуйста, повысьте до android 4.1 или выше");
		
		ru_RUMessage.put("document_search_hint", "Опишите вашу проблему");
		ru_RUMessage.put("document_choose_textview", "Статья была полезной?");
		ru_RUMessage.put("document_choose_btn_yes", "Да");
		ru_RUMessage.put("document_choose_btn_no", "Нет");
		ru_RUMessage.put("document_search", "Поиск");
		ru_RUMessage.put("upload_msg", "Можно лишь отправить изображение размером 1.8 МБ, в случае необходимости отправить изображение большего размера добавьте нас VК: helpdesk08");
		ru_RUMessage.put("grand_upload_msg", "Можно лишь отправить изображение размером 2 МБ, в случае необходимости отправить изображение большего размера добавьте нас VК: helpdesk09");
		
		ru_RUMessage.put("upload_msg1", "Не удалось загрузить\nНажмите на Аватар Секретаря, чтобы увидеть другие способы связи");
		ru_RUMessage.put("upload_video_limit", "Видео максимум 15 сек.");
		//document system
		ru_RUMessage.put("help_system_title","Помощь");
		ru_RUMessage.put("grand_document_search_hint", "Введите текст для поиска");
		ru_RUMessage.put("grand_document_no_search_result", "Нет результатов поиска");
		messages.put("ru_RU", ru_RUMessage);
		
		// English table with 45 keys. It is the only block that defines cut_reduction, and it is
		// registered under two tags at the end of the block.
		HashMap<String, String> en_ENMessage = new HashMap<String, String>();
		en_ENMessage.put("no_login_mode", "Initialization failed.");
		en_ENMessage.put("get_game_package_info_fail", "Failed to get game information.");
		en_ENMessage.put("unknown_error", "Network Error.");
		en_ENMessage.put("loading", "Loading...");
		en_ENMessage.put("google_play_connect_failed", "Please make sure your device has installed Google Play and that it has been updated to the latest version.  Please also check that you are using the correct Google Play account");
		en_ENMessage.put("iabhelper_is_null", "Failed to connect with Google Play. Kindly restart the game and try again.");
		en_ENMessage.put("queryInventory_failed", "Google Play failed to get the product’s information.");
		en_ENMessage.put("find_old_order", "Abnormal order detected. Please contact us.");
		en_ENMessage.put("google_purchase_failed", "Failed to purchase. Please contact us.");
		en_ENMessage.put("google_purchase_is_null","For unknown reasons, there is no information concerning product being purchased. Please contact us.");
		en_ENMessage.put("google_consume_failed", "The payment failed to go through. Please contact us.");
		en_ENMessage.put("google_consume_null","For unknown reasons, there is no information concerning the purchased product. Please contact us.");
		en_ENMessage.put("current_user_is_null", "The user hasn’t logged in. Please log in first.");
		en_ENMessage.put("fb_user_id_is_null", "Failed to retrieve ID information from Facebook.");
		
		en_ENMessage.put("cut_cancel", "Cancel");
		en_ENMessage.put("cut_save", "Save");
		en_ENMessage.put("cut_rotate", "Rotate");
		// No other inner map defines cut_reduction, so every tag except en_EN and en_US returns
		// null for it.
		en_ENMessage.put("cut_reduction", "Reduction");
		
		en_ENMessage.put("upload_image", "Upload Image");
		en_ENMessage.put("original_image", "Original Image");
		en_ENMessage.put("send_image", "Send Image");
		
		en_ENMessage.put("sdk_int_low", "Unable to start because the version of the system being used is too outdated.");
		
		en_ENMessage.put("login_account_not_empty", "Username cannot be empty");
		en_ENMessage.put("login_pw_not_empty", "Login password cannot be empty");
		en_ENMessage.put("login_account_invalid", "Username is not valid");
		en_ENMessage.put("login_pw_invalid", "Login password is not valid");
		en_ENMessage.put("login_account_size_invalid", "Username is not valid. The Username should be between 6-15 characters.");
		en_ENMessage.put("login_pw_size_invalid", "Login password is not valid. The Login password should be between 6-15 characters.");
		en_ENMessage.put("line_api_low", "The version of your system is too outdated. Please update to Android 4.2 or above.");
		en_ENMessage.put("twitter_api_low", "The version of your system is too outdated. Pease update to Android 4.0 or above.");
		en_ENMessage.put("vk_api_low", "The version of your system is too outdated. Please update to Android 4.1 or above.");
		
		en_ENMessage.put("document_connect_us","Contact Us");
		en_ENMessage.put("document_search_hint", "Please state the problem you are encountering");
		en_ENMessage.put("document_choose_textview", "Did you find this article helpful?");
		en_ENMessage.put("document_choose_btn_yes", "Yes");
		en_ENMessage.put("document_choose_btn_no", "No");
		en_ENMessage.put("document_search", "Search");
		en_ENMessage.put("document_thank_textview", "Thanks for your feedback!");
		en_ENMessage.put("upload_msg", "Sent Picture should be less than 1.8mb, if the size of the picture is greater, kindly add us on Line: helpdesk10");
		en_ENMessage.put("grand_upload_msg", "Sent Picture should be less than 2mb, if the size of the picture is greater, kindly add us on Line: HelpDesk09");
		en_ENMessage.put("upload_msg1", "Upload Failed!\nTap on the Secretary to add contact information.");
		en_ENMessage.put("upload_video_limit","The uploaded video should not exceed 15 seconds.");
		//document system
		en_ENMessage.put("help_system_title","Help");
		en_ENMessage.put("grand_document_search_hint", "Enter search term");
		en_ENMessage.put("grand_document_no_search_result", "No result found");
		
		// en_EN and en_US map to the same HashMap instance. An entry added or replaced through
		// messages.get("en_US") is therefore seen under en_EN too, and giving the two tags
		// different wording would need a separate inner map.
		messages.put("en_EN", en_ENMessage);
		messages.put("en_US", en_ENMessage);
		
		// Japanese table, with 42 keys: the fr_FR set plus grand_chat_back_to_original.
		HashMap<String, String> Ja_JPMessage = new HashMap<String, String>();
		Ja_JPMessage.put("no_login_mode", "ログインに失敗しました");
		Ja_JPMessage.put("get_game_package_info_fail", "ゲーム内のアカウント情報の取得に失敗しました");
		Ja_JPMessage.put("unknown_error", "インターネット接続の不具合");
		Ja_JPMessage.put("loading", "ロード中…");
		Ja_JPMessage.put("google_play_connect_failed", "ご利用のスマートフォンのgoogleplayが最新バージョンになっており、正しいアカウントを利用しているかご確認ください");
		Ja_JPMessage.put("iabhelper_is_null", "googleplayとの接続に失敗しました、アプリを再起動し再度購入を行ってください");
		Ja_JPMessage.put("queryInventory_failed", "googleplayが商品情報の獲得に失敗しました");
		Ja_JPMessage.put("find_old_order", "不具合が発生している取引が検知されました、ご連絡ください");
		Ja_JPMessage.put("google_purchase_failed", "購入に失敗しました、ご連絡ください");
		Ja_JPMessage.put("google_purchase_is_null","未知の原因で、購入するアイテムのデータが入手できません、ご連絡ください");
		Ja_JPMessage.put("google_consume_failed", "商品の消費に失敗しました、ご連絡ください");
		Ja_JPMessage.put("google_consume_null","未知の原因で、消費するアイテムのデータが入手できません、ご連絡ください");
		Ja_JPMessage.put("current_user_is_null", "まだアカウントを登録していません");
		Ja_JPMessage.put("fb_user_id_is_null", "facebookのユーザーIDを獲得できません");
		
		Ja_JPMessage.put("cut_cancel", "キャンセル");
		Ja_JPMessage.put("cut_save", "保存");
		
		Ja_JPMessage.put("upload_image", "画像アップロード");
		Ja_JPMessage.put("original_image", "画像");
		Ja_JPMessage.put("send_image", "送信");
		
		Ja_JPMessage.put("sdk_int_low", "システムバージョンが低いため、アプリを起動できません");
		
		Ja_JPMessage.put("login_account_not_empty", "アカウント名が入力されておりません");
		Ja_JPMessage.put("login_pw_not_empty", "パスワードが入力されておりません");
		Ja_JPMessage.put("login_account_invalid", "このアカウント名は利用できません");
		Ja_JPMessage.put("login_pw_invalid", "このパスワードは利用できません");
		Ja_JPMessage.put("login_account_size_invalid", "このアカウント名は使用できません、文字数を在6~15文字に収めてください");
		Ja_JPMessage.put("login_pw_size_invalid", "このパスワードは使用できません、文字数を在6~15文字に収めてください");
		Ja_JPMessage.put("line_api_low", "システムバージョンが低すぎます、android 4.2以上のバージョンにアップデートしてください");
		Ja_JPMessage.put("twitter_api_low", "システムバージョンが低すぎます、android 4.0以上のバージョンにアップデートしてください");
		Ja_JPMessage.put("vk_api_low", "システムバージョンが低すぎます、android 4.1以上のバージョンにアップデートしてください");
		
		Ja_JPMessage.put("document_search_hint", "問題を説明して下さい");
		Ja_JPMessage.put("document_choose_textview", "この記事は役に立ちましたか？");
		Ja_JPMessage.put("document_choose_btn_yes", "はい");
		Ja_JPMessage.put("document_choose_btn_no", "いいえ");
		Ja_JPMessage.put("document_search", "検索");
		Ja_JPMessage.put("upload_msg", "1.8M以下の画像が発送できますから。より大きい画像が発送したいなら、公式LINE：helpdesk12へお送りください");
		Ja_JPMessage.put("grand_upload_msg", "2M以下の画像が発送できますから。より大きい画像が発送したいなら、公式LINE：@helpdesk13へお送りください");
		
		Ja_JPMessage.put("upload_msg1", "アップロード失敗\n秘書のアバターをタップして他の連絡方法を追加できます");
		Ja_JPMessage.put("upload_video_limit","動画のアップロードは15秒以内です");
		//document system
		Ja_JPMessage.put("help_system_title","ヘルプ");
		Ja_JPMessage.put("grand_document_search_hint", "タップして検索内容を入力してください。");
		Ja_JPMessage.put("grand_document_no_search_result", "検索内容が見つかりませんでした。");
		//grand chat system
		Ja_JPMessage.put("grand_chat_back_to_original", "元のメッセージに返信");
		// Lookups depend only on this string, which is "ja_JP" with a lowercase language part. The
		// local variable's capital J has no effect on them.
		messages.put("ja_JP", Ja_JPMessage);
		
		// Spanish table, with 43 keys. The entries from no_login_mode through fb_user_id_is_null,
		// plus sdk_int_low, the six login_ keys, the three *_api_low keys, document_connect_us and
		// document_thank_textview, hold the same English wording as en_EN. The tr_TR, it_IT, pt_BR
		// and th_TH blocks follow the same pattern. Rewording any of that English text therefore
		// means repeating the edit in these five blocks as well as in en_EN.
		HashMap<String, String> es_ESMessage = new HashMap<String, String>();
		es_ESMessage.put("no_login_mode", "Initialization failed.");
		es_ESMessage.put("get_game_package_info_fail", "Failed to get game information.");
		es_ESMessage.put("unknown_error", "Network Error.");
		es_ESMessage.put("loading", "Loading...");
		es_ESMessage.put("google_play_connect_failed", "Please make sure your device has installed Google Play and that it has been updated to the latest version.  Please also check that you are using the correct Google Play account");
		es_ESMessage.put("iabhelper_is_null", "Failed to connect with Google Play. Kindly restart the game and try again.");
		es_ESMessage.put("queryInventory_failed", "Google Play failed to get the product’s information.");
		es_ESMessage.put("find_old_order", "Abnormal order detected. Please contact us.");
		es_ESMessage.put("google_purchase_failed", "Failed to purchase. Please contact us.");
		es_ESMessage.put("google_purchase_is_null","For unknown reasons, there is no information concerning product being purchased. Please contact us.");
		es_ESMessage.put("google_consume_failed", "The payment failed to go through. Please contact us.");
		es_ESMessage.put("google_consume_null","For unknown reasons, there is no information concerning the purchased product. Please contact us.");
		es_ESMessage.put("current_user_is_null", "The user hasn’t logged in. Please log in first.");
		es_ESMessage.put("fb_user_id_is_null", "Failed to retrieve ID information from Facebook.");
		
		es_ESMessage.put("cut_cancel", "Cancelar");
		es_ESMessage.put("cut_save", "Guardar");
		
		es_ESMessage.put("upload_image", "Subir imagen");
		es_ESMessage.put("original_image", "Imagen original");
		es_ESMessage.put("send_image", "Enviar");
		
		es_ESMessage.put("sdk_int_low", "Unable to start because the version of the system being used is too outdated.");
		
		es_ESMessage.put("login_account_not_empty", "Username cannot be empty");
		es_ESMessage.put("login_pw_not_empty", "Login password cannot be empty");
		es_ESMessage.put("login_account_invalid", "Username is not valid");
		es_ESMessage.put("login_pw_invalid", "Login password is not valid");
		es_ESMessage.put("login_account_size_invalid", "Username is not valid. The Username should be between 6-15 characters.");
		es_ESMessage.put("login_pw_size_invalid", "Login password is not valid. The Login password should be between 6-15 characters.");
		es_ESMessage.put("line_api_low", "The version of your system is too outdated. Please update to Android 4.2 or above.");
		es_ESMessage.put("twitter_api_low", "The version of your system is too outdated. Pease update to Android 4.0 or above.");
		es_ESMessage.put("vk_api_low", "The version of your system is too outdated. Please update to Android 4.1 or above.");
		
		es_ESMessage.put("document_connect_us","Contact Us");
		es_ESMessage.put("document_search_hint", "Por favor explica el problema");
		es_ESMessage.put("document_choose_textview", "¿Te ayudó este artículo?");
		es_ESMessage.put("document_choose_btn_yes", "Sí");
		es_ESMessage.put("document_choose_btn_no", "No");
		es_ESMessage.put("document_search", "Búsqueda");
		es_ESMessage.put("document_thank_textview", "Thanks for your feedback!");
		es_ESMessage.put("upload_msg", "Solo se pueden enviar imágenes de menos de 1,8mb. Para enviar una imagen más grande, por favor agregue nuestra LINE: helpdesk01");
		es_ESMessage.put("grand_upload_msg", "Solo se pueden enviar imágenes de menos de 2mb. Para enviar una imagen más grande, por favor agregue nuestra LINE: helpdesk14");
		
		es_ESMessage.put("upload_msg1", "Envío Fallido\nClica en la imagen de la Secretaria para añadir otra información de contacto ~");
		es_ESMessage.put("upload_video_limit","El vídeo subido no debe superar los 15 segundos.");
		//document system
		es_ESMessage.put("grand_document_search_hint", "Introduce el contenido que quieres buscar.");
		es_ESMessage.put("grand_document_no_search_result", "No se ha encontrado ningún resultado.");
		// Unlike most blocks, this one puts help_system_title after the grand_document_ keys.
		// Order inside a block does not matter, because each key is found by its hash.
		es_ESMessage.put("help_system_title","Ayuda");
		messages.put("es_ES", es_ESMessage);
		
		// Turkish table, with the same 43 keys as es_ES and the same English wording for the
		// shared group of keys.
		HashMap<String, String> tr_TRMessage = new HashMap<String, String>();
		tr_TRMessage.put("no_login_mode", "Initialization failed.");
		tr_TRMessage.put("get_game_package_info_fail", "Failed to get game information.");
		tr_TRMessage.put("unknown_error", "Network Error.");
		tr_TRMessage.put("loading", "Loading...");
		tr_TRMessage.put("google_play_connect_failed", "Please make sure your device has installed Google Play and that it has been updated to the latest version.  Please also check that you are using the correct Google Play account");
		tr_TRMessage.put("iabhelper_is_null", "Failed to connect with Google Play. Kindly restart the game and try again.");
		tr_TRMessage.put("queryInventory_failed", "Google Play failed to get the product’s information.");
		tr_TRMessage.put("find_old_order", "Abnormal order detected. Please contact us.");
		tr_TRMessage.put("google_purchase_failed", "Failed to purchase. Please contact us.");
		tr_TRMessage.put("google_purchase_is_null","For unknown reasons, there is no information concerning product being purchased. Please contact us.");
		tr_TRMessage.put("google_consume_failed", "The payment failed to go through. Please contact us.");
		tr_TRMessage.put("google_consume_null","For unknown reasons, there is no information concerning the purchased product. Please contact us.");
		tr_TRMessage.put("current_user_is_null", "The user hasn’t logged in. Please log in first.");
		tr_TRMessage.put("fb_user_id_is_null", "Failed to retrieve ID information from Facebook.");
		
		tr_TRMessage.put("cut_cancel", "iptal");
		tr_TRMessage.put("cut_save", "kaydet");
		
		tr_TRMessage.put("upload_image", "Resmi yükle");
		tr_TRMessage.put("original_image", "Orijinal resim");
		tr_TRMessage.put("send_image", "Gönder");
		
		tr_TRMessage.put("sdk_int_low", "Unable to start because the version of the system being used is too outdated.");
		
		tr_TRMessage.put("login_account_not_empty", "Username cannot be empty");
		tr_TRMessage.put("login_pw_not_empty", "Login password cannot be empty");
		tr_TRMessage.put("login_account_invalid", "Username is not valid");
		tr_TRMessage.put("login_pw_invalid", "Login password is not valid");
		tr_TRMessage.put("login_account_size_invalid", "Username is not valid. The Username should be between 6-15 characters.");
		tr_TRMessage.put("login_pw_size_invalid", "Login password is not valid. The Login password should be between 6-15 characters.");
		tr_TRMessage.put("line_api_low", "The version of your system is too outdated. Please update to Android 4.2 or above.");
		tr_TRMessage.put("twitter_api_low", "The version of your system is too outdated. Pease update to Android 4.0 or above.");
		tr_TRMessage.put("vk_api_low", "The version of your system is too outdated. Please update to Android 4.1 or above.");
		
		tr_TRMessage.put("document_connect_us","Contact Us");
		tr_TRMessage.put("document_search_hint", "Lütfen karşılaştığınız sorunu belirtin");
		tr_TRMessage.put("document_choose_textview", "Bu makaleyi faydalı buldunuz mu?");
		tr_TRMessage.put("document_choose_btn_yes", "Evet");
		tr_TRMessage.put("document_choose_btn_no", "Hayır");
		tr_TRMessage.put("document_search", "Ara");
		tr_TRMessage.put("document_thank_textview", "Thanks for your feedback!");
		tr_TRMessage.put("upload_msg", " Gönderilen resim 1.8mb'den az olmalı, resmin boyutu daha büyük ise, bizi Instagram'dan takip et: helpdesk17 ");
		tr_TRMessage.put("grand_upload_msg", "En fazla 2MB boyutundaki fotoğraflar gönderilebilir, eğer daha yüksek boyuttaki fotoğrafları göndermek isterseniz lütfen Line hesabımızı ekleyin: helpdesk15");
		
		tr_TRMessage.put("upload_msg1", "Yükleme başarısız.\nDiğer iletişim bilgilerini eklemek için sekreterin profil resmine tıklayabilirsiniz.");
		tr_TRMessage.put("upload_video_limit","Yüklenen video 15 saniyeyi geçemez!");
		//document system
		tr_TRMessage.put("grand_document_search_hint", "Aramak istediğiniz içeriği girin.");
		tr_TRMessage.put("grand_document_no_search_result", "Sonuç Bulunamadı");
		tr_TRMessage.put("help_system_title","Kılavuz");
		messages.put("tr_TR", tr_TRMessage);
		
		// Italian table, with 44 keys: the es_ES set plus grand_chat_back_to_original.
		HashMap<String, String> it_ITMessage = new HashMap<String, String>();
		it_ITMessage.put("no_login_mode", "Initialization failed.");
		it_ITMessage.put("get_game_package_info_fail", "Failed to get game information.");
		it_ITMessage.put("unknown_error", "Network Error.");
		it_ITMessage.put("loading", "Loading...");
		it_ITMessage.put("google_play_connect_failed", "Please make sure your device has installed Google Play and that it has been updated to the latest version.  Please also check that you are using the correct Google Play account");
		it_ITMessage.put("iabhelper_is_null", "Failed to connect with Google Play. Kindly restart the game and try again.");
		it_ITMessage.put("queryInventory_failed", "Google Play failed to get the product’s information.");
		it_ITMessage.put("find_old_order", "Abnormal order detected. Please contact us.");
		it_ITMessage.put("google_purchase_failed", "Failed to purchase. Please contact us.");
		it_ITMessage.put("google_purchase_is_null","For unknown reasons, there is no information concerning product being purchased. Please contact us.");
		it_ITMessage.put("google_consume_failed", "The payment failed to go through. Please contact us.");
		it_ITMessage.put("google_consume_null","For unknown reasons, there is no information concerning the purchased product. Please contact us.");
		it_ITMessage.put("current_user_is_null", "The user hasn’t logged in. Please log in first.");
		it_ITMessage.put("fb_user_id_is_null", "Failed to retrieve ID information from Facebook.");
		
		it_ITMessage.put("cut_cancel", "Cancella");
		it_ITMessage.put("cut_save", "Salva");
		
		it_ITMessage.put("upload_image", "Carica l’immagine");
		it_ITMessage.put("original_image", "Imagine originale");
		it_ITMessage.put("send_image", "Inviare");
		
		it_ITMessage.put("sdk_int_low", "Unable to start because the version of the system being used is too outdated.");
		
		it_ITMessage.put("login_account_not_empty", "Username cannot be empty");
		it_ITMessage.put("login_pw_not_empty", "Login password cannot be empty");
		it_ITMessage.put("login_account_invalid", "Username is not valid");
		it_ITMessage.put("login_pw_invalid", "Login password is not valid");
		it_ITMessage.put("login_account_size_invalid", "Username is not valid. The Username should be between 6-15 characters.");
		it_ITMessage.put("login_pw_size_invalid", "Login password is not valid. The Login password should be between 6-15 characters.");
		it_ITMessage.put("line_api_low", "The version of your system is too outdated. Please update to Android 4.2 or above.");
		it_ITMessage.put("twitter_api_low", "The version of your system is too outdated. Pease update to Android 4.0 or above.");
		it_ITMessage.put("vk_api_low", "The version of your system is too outdated. Please update to Android 4.1 or above.");
		
		it_ITMessage.put("document_connect_us","Contact Us");
		it_ITMessage.put("document_search_hint", "Descrivere il problema incontrato");
		it_ITMessage.put("document_choose_textview", "Questo articolo è stato di aiuto?");
		it_ITMessage.put("document_choose_btn_yes", "Sì");
		it_ITMessage.put("document_choose_btn_no", "No");
		it_ITMessage.put("document_search", "Confermare");
		it_ITMessage.put("document_thank_textview", "Thanks for your feedback!");
		it_ITMessage.put("upload_msg", " Puoi inviare solo immagini inferiori a 1.8m, se vuoi inviare una foto più grande contattaci su LINE: helpdesk10 ");
		it_ITMessage.put("upload_msg1", "Caricamento fallito \nClicca sull'Avatar della Segretaria per aggiungere ulteriori informazioni di contatto.");
		it_ITMessage.put("grand_upload_msg", " Puoi inviare solo immagini inferiori a 2m, se vuoi inviare una foto più grande contattaci su LINE: helpdesk16 ");
		it_ITMessage.put("upload_video_limit","Il video caricato non può superare i 15 secondi.");
		//document system
		it_ITMessage.put("grand_document_search_hint", "Inserisci un termine di ricerca");
		it_ITMessage.put("grand_document_no_search_result", "Nessun risultato trovato");
		//grand chat system
		it_ITMessage.put("grand_chat_back_to_original", "Torna al messaggio originale");
		// This block puts help_system_title last, after the chat key. As elsewhere, that position
		// does not change what a lookup returns.
		it_ITMessage.put("help_system_title","Aiuto");
		messages.put("it_IT", it_ITMessage);
		
		// Brazilian Portuguese table, with the same 44 keys as it_IT, including
		// grand_chat_back_to_original.
		HashMap<String, String> pt_BRMessage = new HashMap<String, String>();
		pt_BRMessage.put("no_login_mode", "Initialization failed.");
		pt_BRMessage.put("get_game_package_info_fail", "Failed to get game information.");
		pt_BRMessage.put("unknown_error", "Network Error.");
		pt_BRMessage.put("loading", "Loading...");
		pt_BRMessage.put("google_play_connect_failed", "Please make sure your device has installed Google Play and that it has been updated to the latest version.  Please also check that you are using the correct Google Play account");
		pt_BRMessage.put("iabhelper_is_null", "Failed to connect with Google Play. Kindly restart the game and try again.");
		pt_BRMessage.put("queryInventory_failed", "Google Play failed to get the product’s information.");
		pt_BRMessage.put("find_old_order", "Abnormal order detected. Please contact us.");
		pt_BRMessage.put("google_purchase_failed", "Failed to purchase. Please contact us.");
		pt_BRMessage.put("google_purchase_is_null","For unknown reasons, there is no information concerning product being purchased. Please contact us.");
		pt_BRMessage.put("google_consume_failed", "The payment failed to go through. Please contact us.");
		pt_BRMessage.put("google_consume_null","For unknown reasons, there is no information concerning the purchased product. Please contact us.");
		pt_BRMessage.put("current_user_is_null", "The user hasn’t logged in. Please log in first.");
		pt_BRMessage.put("fb_user_id_is_null", "Failed to retrieve ID information from Facebook.");
		
		pt_BRMessage.put("cut_cancel", "Cancelar");
		pt_BRMessage.put("cut_save", "Salvar");
		
		pt_BRMessage.put("upload_image", "Recarrega imagem");
		pt_BRMessage.put("original_image", "Imagem Original");
		pt_BRMessage.put("send_image", "Enviar");
		
		pt_BRMessage.put("sdk_int_low", "Unable to start because the version of the system being used is too outdated.");
		
		pt_BRMessage.put("login_account_not_empty", "Username cannot be empty");
		pt_BRMessage.put("login_pw_not_empty", "Login password cannot be empty");
		pt_BRMessage.put("login_account_invalid", "Username is not valid");
		pt_BRMessage.put("login_pw_invalid", "Login password is not valid");
		pt_BRMessage.put("login_account_size_invalid", "Username is not valid. The Username should be between 6-15 characters.");
		pt_BRMessage.put("login_pw_size_invalid", "Login password is not valid. The Login password should be between 6-15 characters.");
		pt_BRMessage.put("line_api_low", "The version of your system is too outdated. Please update to Android 4.2 or above.");
		pt_BRMessage.put("twitter_api_low", "The version of your system is too outdated. Pease update to Android 4.0 or above.");
		pt_BRMessage.put("vk_api_low", "The version of your system is too outdated. Please update to Android 4.1 or above.");
		
		pt_BRMessage.put("document_connect_us","Contact Us");
		pt_BRMessage.put("document_search_hint", "Descreva o problema encontrado");
		pt_BRMessage.put("document_choose_textview", "Você achou esse Artigo útil?");
		pt_BRMessage.put("document_choose_btn_yes", "Sim");
		pt_BRMessage.put("document_choose_btn_no", "Não");
		pt_BRMessage.put("document_search", "Procurar");
		
		pt_BRMessage.put("document_thank_textview", "Thanks for your feedback!");
		pt_BRMessage.put("upload_msg", "Somente imgans menores que 1.8m podem ser enviada. Para enviar imagens maiores, adicione nossa LINE：helpdesk01");
		
		pt_BRMessage.put("upload_msg1", "Falha no Envio!\nClique na imagem da Secretária para adicionar outra informação de contato!");
		pt_BRMessage.put("upload_video_limit","Vídeo não pode ter mais que 15 segundos!");
		
		pt_BRMessage.put("grand_upload_msg", "O tamanho da imagem é limitado a 2mb. Se precisar mandar uma imagem maior, entre em contato conosco através do WhatsApp: +1 555-555-0199");
		pt_BRMessage.put("grand_document_search_hint", "Insira o termo de busca");
		pt_BRMessage.put("grand_document_no_search_result", "Nenhum resultado encontrado");
		pt_BRMessage.put("grand_chat_back_to_original", "Voltar para mensagem original");
		
		pt_BRMessage.put("help_system_title","Ajuda");
		messages.put("pt_BR", pt_BRMessage);
		
		// Thai table, with 39 keys: the es_ES set minus grand_upload_msg, help_system_title and
		// both grand_document_ keys, which return null under th_TH.
		HashMap<String, String> th_THMessage = new HashMap<String, String>();
		th_THMessage.put("no_login_mode", "Initialization failed.");
		th_THMessage.put("get_game_package_info_fail", "Failed to get game information.");
		th_THMessage.put("unknown_error", "Network Error.");
		th_THMessage.put("loading", "Loading...");
		th_THMessage.put("google_play_connect_failed", "Please make sure your device has installed Google Play and that it has been updated to the latest version.  Please also check that you are using the correct Google Play account");
		th_THMessage.put("iabhelper_is_null", "Failed to connect with Google Play. Kindly restart the game and try again.");
		th_THMessage.put("queryInventory_failed", "Google Play failed to get the product’s information.");
		th_THMessage.put("find_old_order", "Abnormal order detected. Please contact us.");
		th_THMessage.put("google_purchase_failed", "Failed to purchase. Please contact us.");
		th_THMessage.put("google_purchase_is_null","For unknown reasons, there is no information concerning product being purchased. Please contact us.");
		th_THMessage.put("google_consume_failed", "The payment failed to go through. Please contact us.");
		th_THMessage.put("google_consume_null","For unknown reasons, there is no information concerning the purchased product. Please contact us.");
		th_THMessage.put("current_user_is_null", "The user hasn’t logged in. Please log in first.");
		th_THMessage.put("fb_user_id_is_null", "Failed to retrieve ID information from Facebook.");
		
		th_THMessage.put("cut_cancel", "ยกเลิก");
		th_THMessage.put("cut_save", "บันทึก");
		
		th_THMessage.put("upload_image", "อัพโหลดรูปภาพ");
		th_THMessage.put("original_image", "รูปภาพเดิม");
		th_THMessage.put("send_image", "ส่ง");
		
		th_THMessage.put("sdk_int_low", "Unable to start because the version of the system being used is too outdated.");
		
		th_THMessage.put("login_account_not_empty", "Username cannot be empty");
		th_THMessage.put("login_pw_not_empty", "Login password cannot be empty");
		th_THMessage.put("login_account_invalid", "Username is not valid");
		th_THMessage.put("login_pw_invalid", "Login password is not valid");
		th_THMessage.put("login_account_size_invalid", "Username is not valid. The Username should be between 6-15 characters.");
		
		th_THMessage.put("login_pw_size_invalid", "Login password is not valid. The Login password should be between 6-15 characters.");
		th_THMessage.put("line_api_low", "The version of your system is too outdated. Please update to Android 4.2 or above.");
		th_THMessage.put("twitter_api_low", "The version of your system is too outdated. Pease update to Android 4.0 or above.");
		th_THMessage.put("vk_api_low", "The version of your system is too outdated. Please update to Android 4.1 or above.");
		
		th_THMessage.put("document_connect_us","Contact Us");
		th_THMessage.put("document_search_hint", "โปรดอธิบายปัญหาที่คุณพบเจอ");
		th_THMessage.put("document_choose_textview", "บทความนี้มีส่วนช่วยเหลือคุณหรือไม่?");
		th_THMessage.put("document_choose_btn_yes", "ใช่");
		th_THMessage.put("document_choose_btn_no", "ไม่");
		th_THMessage.put("document_search", "ตรวจสอบ");
		th_THMessage.put("document_thank_textview", "Thanks for your feedback!");
		th_THMessage.put("upload_msg", "ส่งรูปภาพขนาดเล็กกว่า1.8mได้เท่านั้น หากต้องการส่งรูปที่ใหญ่กว่ากำหนดโปรดติดต่อพวกเราLINE：helpdesk01");
		th_THMessage.put("upload_msg1", "การอัปโหลดล้มเหลว\nสามารถคลิกที่เลขา เพื่อเพิ่มช่องทางการติดต่ออื่นๆ~");
		th_THMessage.put("upload_video_limit","อัพโหลดคลิปความยาวไม่เกิน 15 วินาที");
		
		// This is the last registration. Once the static block ends, the table holds fifteen tags
		// backed by fourteen inner maps, and nothing else in the class adds to it.
		messages.put("th_TH", th_THMessage);
	}
}
