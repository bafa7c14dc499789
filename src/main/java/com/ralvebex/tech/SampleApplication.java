/*
 * Serves as the Application Tinker starts, with lifecycle delegated to MyApplicationLike by its
 * class-name string, which must follow any rename.
 */
package com.ralvebex.tech;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * 使用tinkerApplication
 * 标志7表示支持dex,so及资源补丁更新
 * 指定Application的类名为#{MyApplicationLike}
 */

public class SampleApplication extends TinkerApplication {

    public SampleApplication() {
        super(7,
                "com.ralvebex.tech.MyApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
