package app.market.service.open

/** Java 11's String.strip() (leading and trailing white space removed), which Kotlin's String does not offer. */
internal fun String.strip(): String = trim { it.isWhitespace() }
