/*
 * Holds the kiosk's fixed UI text for five languages and resolves it on request. A caller passes a
 * Language, a StringKey and optional name/value pairs to getString, which picks the text from
 * translations and fills in any "{name}" placeholders. The tables are built once when the object
 * is first used and are not changed afterwards. Each of the five language tables lists the same
 * keys.
 */
package app.i18n

/**
 * A Kotlin object is a single lazily created instance, so the maps below are built on first access
 * and then shared by all callers.
 */
object StringTable {
    @JvmField
    val translations = mapOf(
        Language.VI to mapOf(
            StringKey.WELCOME_TITLE to "Chào mừng!",
            StringKey.WELCOME_SUBTITLE to "Thực đơn mang về",
            StringKey.SELECT_LANGUAGE to "Chọn ngôn ngữ",
            StringKey.START_ORDER to "Bắt đầu đặt món",
            StringKey.TOUCH_SCREEN to "Vui lòng chạm màn hình",
            StringKey.SEARCH_PLACEHOLDER to "Tìm kiếm...",
           StringKey.SOLD_OUT to "Hết hàng",
           StringKey.ITEMS_UNIT to "món",
           StringKey.TAX_LABEL to "Thuế (8%)",
           StringKey.INCLUDES_TAX to "Đã bao gồm thuế",
           StringKey.CART to "Giỏ hàng",
           StringKey.CART_EMPTY to "Chưa có món",
           StringKey.TOTAL to "Tổng cộng",
           StringKey.SUBTOTAL to "Tạm tính",
           StringKey.CHECKOUT to "Thanh toán",
           StringKey.CLOSE to "Đóng",
           StringKey.BACK to "Quay lại",
            StringKey.CANCEL to "Hủy",
            StringKey.QUANTITY to "Số lượng",
            StringKey.ADD_TO_CART to "Thêm vào giỏ",
            StringKey.PAYMENT_TITLE to "Chọn phương thức thanh toán",
            StringKey.PAYMENT_SUBTITLE to "Vui lòng chọn phương thức thanh toán.",
            StringKey.PAY_AT_COUNTER to "Thanh toán tại quầy",
            StringKey.PROCESS_PAYMENT to "Thanh toán",
            StringKey.THANK_YOU_ORDER to "Cảm ơn quý khách đã đặt món!",
            StringKey.ORDER_SUCCESS_TITLE to "Đặt món thành công!",
            StringKey.ORDER_NUMBER to "Số thứ tự",
            StringKey.ORDER_CODE to "Mã đơn hàng",
            StringKey.STAFF_CALL to "Nhân viên sẽ gọi số trên bill, vui lòng lấy bill và chờ đến lúc số được gọi",
           StringKey.ORDER_CONTENT to "Chi tiết đơn hàng",
           StringKey.RETURN_HOME to "Quay về màn hình ban đầu",
           StringKey.AUTO_RETURN to "{s} giây nữa sẽ tự động quay về",
           StringKey.CATEGORIES to "Danh mục"
       ),
       Language.JA to mapOf(
           StringKey.WELCOME_TITLE to "ようこそ！",
           StringKey.WELCOME_SUBTITLE to "お持ち帰りメニュー",
           StringKey.SELECT_LANGUAGE to "言語を選択してください",
           StringKey.START_ORDER to "注文を開始する",
           StringKey.TOUCH_SCREEN to "画面をタッチしてください",
           StringKey.SEARCH_PLACEHOLDER to "検索...",
           StringKey.SOLD_OUT to "売り切れ",
           StringKey.ITEMS_UNIT to "点",
           StringKey.TAX_LABEL to "内消費税 (8%)",
           StringKey.INCLUDES_TAX to "税込",
           StringKey.CART to "カート",
           StringKey.CART_EMPTY to "商品がありません",
           StringKey.TOTAL to "合計",
           StringKey.SUBTOTAL to "小計",
           StringKey.CHECKOUT to "お会計へ",
           StringKey.CLOSE to "閉じる",
           StringKey.BACK to "戻る",
           StringKey.CANCEL to "キャンセル",
           StringKey.QUANTITY to "数量",
           StringKey.ADD_TO_CART to "カートに追加",
           StringKey.PAYMENT_TITLE to "お支払い方法を選択",
           StringKey.PAYMENT_SUBTITLE to "お支払い方法をお選びください。",
           StringKey.PAY_AT_COUNTER to "レジでお支払い",
           StringKey.PROCESS_PAYMENT to "決済する",
           StringKey.THANK_YOU_ORDER to "ご注文ありがとうございます！",
           StringKey.ORDER_SUCCESS_TITLE to "ご注文ありがとうございます！",
           StringKey.ORDER_NUMBER to "整理番号",
           StringKey.ORDER_CODE to "注文番号",
           StringKey.STAFF_CALL to "スタッフが番号をお呼びしますので、伝票を受け取りお待ちください",
           StringKey.ORDER_CONTENT to "ご注文内容",
           StringKey.RETURN_HOME to "最初の画面へ戻る",
           StringKey.AUTO_RETURN to "{s}秒後に自動的に戻ります",
           StringKey.CATEGORIES to "カテゴリ"
       ),
       Language.EN to mapOf(
           StringKey.WELCOME_TITLE to "Welcome!",
           StringKey.WELCOME_SUBTITLE to "Takeaway Menu",
           StringKey.SELECT_LANGUAGE to "Please select language",
           StringKey.START_ORDER to "Start order",
           StringKey.TOUCH_SCREEN to "Please touch the screen",
           StringKey.SEARCH_PLACEHOLDER to "Search...",
           StringKey.SOLD_OUT to "Sold out",
           StringKey.ITEMS_UNIT to "items",
           StringKey.TAX_LABEL to "Tax (8%)",
           StringKey.INCLUDES_TAX to "Tax included",
           StringKey.CART to "Cart",
           StringKey.CART_EMPTY to "No items",
           StringKey.TOTAL to "Total",
           StringKey.SUBTOTAL to "Subtotal",
           StringKey.CHECKOUT to "Checkout",
           StringKey.CLOSE to "Close",
           StringKey.BACK to "Back",
           StringKey.CANCEL to "Cancel",
           StringKey.QUANTITY to "Quantity",
           StringKey.ADD_TO_CART to "Add to cart",
           StringKey.PAYMENT_TITLE to "Choose payment method",
           StringKey.PAYMENT_SUBTITLE to "Please choose a payment method.",
           StringKey.PAY_AT_COUNTER to "Pay at counter",
           StringKey.PROCESS_PAYMENT to "Pay",
           StringKey.THANK_YOU_ORDER to "Thank you for your order!",
           StringKey.ORDER_SUCCESS_TITLE to "Order placed!",
           StringKey.ORDER_NUMBER to "Order number",
           StringKey.ORDER_CODE to "Order code",
           StringKey.STAFF_CALL to "Staff will call your number. Please receive your slip and wait.",
           StringKey.ORDER_CONTENT to "Order details",
           StringKey.RETURN_HOME to "Return to home screen",
           StringKey.AUTO_RETURN to "Auto-returning in {s} seconds",
           StringKey.CATEGORIES to "Categories"
       ),
        Language.ZH to mapOf(
            StringKey.WELCOME_TITLE to "欢迎！",
            StringKey.WELCOME_SUBTITLE to "外卖菜单",
            StringKey.SELECT_LANGUAGE to "请选择语言",
            StringKey.START_ORDER to "开始点餐",
            StringKey.TOUCH_SCREEN to "请触摸屏幕",
            StringKey.SEARCH_PLACEHOLDER to "搜索...",
            StringKey.SOLD_OUT to "售罄",
            StringKey.ITEMS_UNIT to "件",
            StringKey.TAX_LABEL to "税 (8%)",
            StringKey.INCLUDES_TAX to "含税",
            StringKey.CART to "购物车",
            StringKey.CART_EMPTY to "暂无商品",
            StringKey.TOTAL to "合计",
            StringKey.SUBTOTAL to "小计",
            StringKey.CHECKOUT to "结账",
            StringKey.CLOSE to "关闭",
            StringKey.BACK to "返回",
            StringKey.CANCEL to "取消",
            StringKey.QUANTITY to "数量",
            StringKey.ADD_TO_CART to "加入购物车",
            StringKey.PAYMENT_TITLE to "选择支付方式",
            StringKey.PAYMENT_SUBTITLE to "请选择支付方式。",
            StringKey.PAY_AT_COUNTER to "柜台支付",
            StringKey.PROCESS_PAYMENT to "支付",
            StringKey.THANK_YOU_ORDER to "感谢您的订购！",
            StringKey.ORDER_SUCCESS_TITLE to "下单成功！",
            StringKey.ORDER_NUMBER to "取餐号",
            StringKey.ORDER_CODE to "订单号",
            StringKey.STAFF_CALL to "工作人员将叫号，请取小票等候。",
            StringKey.ORDER_CONTENT to "订单内容",
            StringKey.RETURN_HOME to "返回初始画面",
            StringKey.AUTO_RETURN to "{s}秒后自动返回",
            StringKey.CATEGORIES to "分类"
        ),
        Language.KO to mapOf(
            StringKey.WELCOME_TITLE to "환영합니다!",
            StringKey.WELCOME_SUBTITLE to "테이크아웃 메뉴",
            StringKey.SELECT_LANGUAGE to "언어를 선택하세요",
            StringKey.START_ORDER to "주문 시작",
            StringKey.TOUCH_SCREEN to "화면을 터치해 주세요",
            StringKey.SEARCH_PLACEHOLDER to "검색...",
            StringKey.SOLD_OUT to "품절",
            StringKey.ITEMS_UNIT to "개",
            StringKey.TAX_LABEL to "세금 (8%)",
            StringKey.INCLUDES_TAX to "세금 포함",
            StringKey.CART to "장바구니",
            StringKey.CART_EMPTY to "상품 없음",
            StringKey.TOTAL to "합계",
            StringKey.SUBTOTAL to "소계",
            StringKey.CHECKOUT to "결제",
            StringKey.CLOSE to "닫기",
            StringKey.BACK to "뒤로",
            StringKey.CANCEL to "취소",
            StringKey.QUANTITY to "수량",
            StringKey.ADD_TO_CART to "장바구니에 담기",
            StringKey.PAYMENT_TITLE to "결제 방법 선택",
            StringKey.PAYMENT_SUBTITLE to "결제 방법을 선택해 주세요.",
            StringKey.PAY_AT_COUNTER to "카운터에서 결제",
            StringKey.PROCESS_PAYMENT to "결제",
            StringKey.THANK_YOU_ORDER to "주문해 주셔서 감사합니다!",
            StringKey.ORDER_SUCCESS_TITLE to "주문 완료!",
            StringKey.ORDER_NUMBER to "대기 번호",
            StringKey.ORDER_CODE to "주문 번호",
            StringKey.STAFF_CALL to "직원이 번호를 호출할 때까지 번호표를 받고 기다려 주세요.",
            StringKey.ORDER_CONTENT to "주문 내용",
            StringKey.RETURN_HOME to "처음 화면으로",
            StringKey.AUTO_RETURN to "{s}초 후 자동으로 돌아갑니다",
            StringKey.CATEGORIES to "카테고리"
        )
    )

    @JvmStatic
    fun getString(lang: Language, key: StringKey, vararg args: Pair<String, Any>): String {
        // The lookup falls back in three steps: the requested language's text first, then the
        // Vietnamese text, and last the enum constant's own name. For example, a Language with no
        // table here, or a key missing from it, yields the VI string, and a key missing from VI as
        // well yields text such as "CATEGORIES". The name fallback contains no braces, so any
        // pairs given then change nothing.
        var str = translations[lang]?.get(key) 
            ?: translations[Language.VI]?.get(key) 
            ?: key.name
        
        // Pairs are applied in the order given. Text inserted by an earlier pair is searched again
        // by later pairs, so a value that itself contains "{x}" can be rewritten when a later pair
        // is named x. Placeholders with no matching pair stay in the text unchanged, braces
        // included. Pairs that match no placeholder have no effect.
        for (arg in args) {
            // String.replace swaps every occurrence of the placeholder, not just the first. It is
            // a literal match, not a regex, so names with special characters need no escaping. The
            // match is case-sensitive: "{S}" is not filled by a pair named "s".
            str = str.replace("{${arg.first}}", arg.second.toString())
        }
        // With no pairs, the looked-up text is returned exactly as stored.
        return str
    }
}
