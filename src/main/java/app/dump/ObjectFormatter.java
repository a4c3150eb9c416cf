package app.dump;

import app.registry.PluginRegistry;

/**
 * @title: ObjectFormatter
 * @description: 格式化
 */

public interface ObjectFormatter<T> {

    /**
     * 分割线
     */
    String lineSeparator = PluginRegistry.LINE_SEPARATOR;

    /**
     * 获取支持的object类
     *
     * @return 支持的object类
     */
    Class<T> getSupportedClass();

    /**
     * 格式化
     */
    String format(T object);
}
