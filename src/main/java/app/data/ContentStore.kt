package app.data

import app.prefs.PrefsStore

/** ContentAdapter's name for the signed-in user's prefs (base URL, token, ecosystem name). */
typealias ContentStore = PrefsStore
