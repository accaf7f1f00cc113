/*
 * Names the check; its name() is sent as check_type.
 */
package mobi.zendanix.sdk.subpack.pay;

public enum CheckType {
    CHECK_PACKAGE
}
