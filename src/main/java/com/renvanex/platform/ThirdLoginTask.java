/*
 * Starts the subclass's third-party login on the UI thread, passing a new LoginCallback bound to
 * the same UserInterface.
 */
package com.renvanex.platform;

/**
 * 负责第三方登录流程处理，从第三方登录，到服务器请求
 */
final class ThirdLoginTask implements Runnable {
    private UserInterface userInterface;

    ThirdLoginTask(UserInterface userInterface) {
        this.userInterface = userInterface;
    }

    public final void run() {
        this.userInterface.thirdLogin(new LoginCallback(this.userInterface));
    }
}
