/*
 * Enum of condition kinds, with NotUsed as its only constant.
 */
package Gui;

public enum ConditionType {
	NotUsed
}
