package app.delegate

/** The app's AppDelegate: every hook keeps the interface's default behaviour. */
object DefaultAppDelegate : AppDelegate
