package app.i18n

/** The languages a guest can pick: [code] is stored in the preferences, [icon] and [label] name it on buttons. */
enum class Language(val code: String, val label: String, val icon: String, val subtitle: String) {
    VI("vi", "VI", "🇻🇳", "Tiếng Việt"),
    JA("ja", "JA", "🇯🇵", "日本語"),
    EN("en", "EN", "🇬🇧", "English"),
    ZH("zh", "ZH", "🇨🇳", "中文"),
    KO("ko", "KO", "🇰🇷", "한국어"),
}
