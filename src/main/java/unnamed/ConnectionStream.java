package unnamed;

import java.io.IOException;

/**
 * close declares no IOException, so implementations must handle their own close failures.
 */
public interface ConnectionStream {

    /**
     * 打开
     *
     * @throws IOException
     */
    void open() throws IOException;

    /**
     * 连接
     *
     * @param url 连接参数
     * @throws IOException
     */
    void connect(String url) throws IOException;

    /**
     * 将数据读取到缓存区
     *
     * @param b   缓存区
     * @param off 从b的off位置开始存储
     * @param len 读取字节长度
     * @return 读取结果
     * @throws IOException
     */
    int read(byte[] b, int off, int len) throws IOException;


    /**
     * 关闭
     */
    void close();

}
