// Stand-in for maio's FailNotificationReason, which can't be had here. The stand-in never fails, so
// it names no reason.
package jp.maio.sdk.android;

public
enum FailNotificationReason {
}
