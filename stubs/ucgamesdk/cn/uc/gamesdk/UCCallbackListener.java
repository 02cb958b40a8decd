/* Stand-in for UC's game SDK: the listener every SDK result is handed to. */
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
    void callback(int code, T data);
}
