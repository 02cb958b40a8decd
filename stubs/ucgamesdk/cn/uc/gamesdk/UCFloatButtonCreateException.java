/* Stand-in for UC's game SDK: thrown when the float button can't be created. */
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
}
