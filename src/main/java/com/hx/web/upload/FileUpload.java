/*
 * Parses a multipart/form-data servlet request by reading its body line by line, saving file parts
 * under an upload directory and storing field values in a map from field name to a list of values.
 * process() resolves and creates the directory and runs preCheck(). It then walks the stream: each
 * boundary line hands the finished part to setData, and the Content-Disposition line after it sets
 * the part's name and whether it is a file. Saved names come from getFileName, optionally replaced
 * by a timestamp, then made unique by getNewFileName. The getters read the map afterwards, and
 * processApplicationFormData fills the same map from ordinary request parameters.
 */
package com.hx.web.upload;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletRegistration;
import javax.servlet.http.HttpServletRequest;

public class FileUpload {

    private HttpServletRequest request = null;// 客户请求

    private String uploadPath = null;// 保存的路径，相对路径的话,以该路径为起点

    private String encoding = "utf-8";// 默认编码

    private boolean userOldName = true;// 使用原文件的名字

    /**
     * process reads into an array eight times this size (64 KiB), so a longer line arrives over
     * several reads.
     */
    private static int BUFSIZE = 1024 * 8;// 缓冲区大小

    /**
     * Values keep arrival order per field; for a file field the value is the saved file name, not
     * a path.
     */
    private HashMap<String, Vector<String>> paramData = new HashMap<String, Vector<String>>();

    /**
     * When false, process saves files under a timestamp plus the original extension instead of the
     * client's name.
     */
    public void setUserOldName(boolean userOldName) {
        this.userOldName = userOldName;
    }

    /**
     *
     * @param request   请求
     * @param uploadPath 文件保存路径
     * @param encoding  编码
     */
    public FileUpload(HttpServletRequest request, String uploadPath,
                      String encoding) {
        // The encoding decodes every line read from the body, header lines included.
        this.request = request;
        this.uploadPath = uploadPath;
        this.encoding = encoding;
    }

    /**
     *
     * @param request    请求
     * @param uploadPath 文件保存路径
     */
    public FileUpload(HttpServletRequest request, String uploadPath) {
        this.request = request;
        this.uploadPath = uploadPath;
    }

    /**
     * After process() runs, this is the resolved absolute path with separators appended, not the
     * value passed in.
     */
    public String getUploadPath() {
        return this.uploadPath;
    }

    /**
     * 开始解析处理
     *
     * @return int 0 成功 1 请求无效 2 保存路径无效 3 不是上传提交 4 文件读取出错 5 文件会被容器执行
     */
    public int process() {
        int result = 0;

        // 判断上传路径非绝对路径，构造绝对路径（相对于web目录）
        if (!new File(this.uploadPath).isAbsolute()) {
            // A relative path is resolved against the web root, so "files" becomes the web root
            // followed by "/files/".
            this.uploadPath = this.request.getRealPath("/") + "/" + this.uploadPath + "/";
        }
        File newfile = new File(this.uploadPath);
        if (!newfile.exists()) {
            // Created before preCheck because preCheck returns 2 for a directory that does not
            // exist, which is also the result if mkdirs fails.
            newfile.mkdirs();// 创建文件夹
        }

        // Lets uploadPath + newFileName form the target path.
        this.uploadPath = this.uploadPath + "/";

        result = this.preCheck();
        if (0 != result) {
            return result;
        }
        try {
            String readLine = null;
            String name = null;
            String valueName = null;
            boolean fileTag = false;
            String filePath = null;
            String newFileName = null;

            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            int movedByte = 0;
            boolean heldCrlf = false;// 文件数据行末的CRLF，下一行仍是文件数据时才写出
            byte[] b = new byte[FileUpload.BUFSIZE * 8];// 一行的大小应该小于这个数值

            String contentType = this.request.getContentType();
            int subStart = contentType.indexOf("boundary=");

            // The boundary is everything after "boundary=" in Content-Type, so
            // "multipart/form-data; boundary=abc" gives the delimiter "--abc".
            String boundStr = "--" + contentType.substring(subStart + 9);
            String lastBoundStr = boundStr + "--";

            ServletInputStream sis = this.request.getInputStream();

            // readLine keeps the line terminator in b, so content lines carry their CRLF.
            while ((movedByte = sis.readLine(b, 0, b.length)) != -1) {

                // The decoded text is used only for matching delimiters and building field values;
                // file bytes are written from b, so decoding never alters file content.
                readLine = new String(b, 0, movedByte, this.encoding);

                // The closing delimiter also starts with boundStr and lands here, which stores the
                // last part; the read that follows then returns -1 and ends the loop.
                if ((readLine.startsWith(boundStr))) {
                    // name is null before the first boundary, so any preamble is never stored.
                    if ((name != null) && (name.trim().length() > 0)) {
                        if (fileTag) {
                            // The file is completed and closed before its name is recorded;
                            // nulling the streams lets the next file part open its own.
                            bos.flush();
                            fos.close();
                            bos.close();
                            fos = null;
                            bos = null;

                            this.setData(name, newFileName);

                        } else {
                            this.setData(name, valueName);
                        }
                    }
                    name = new String();
                    valueName = new String();
                    fileTag = false;
                    heldCrlf = false;
                    newFileName = new String();

                    movedByte = sis.readLine(b, 0, b.length);
                    if (movedByte == -1) {
                        continue;
                    } else { // 该行为 Content-Disposition 头
                        readLine = new String(b, 0, movedByte, this.encoding);
                        int index = -1;
                        if (readLine.toLowerCase().startsWith(
                                "content-disposition: form-data; ")) {
                            index = readLine.toLowerCase().indexOf("name=\"");
                            // The name is the text between name=" and the next quote: form-data;
                            // name="doc"; filename="a.txt" gives "doc". The indexes come from the
                            // lower-cased line and are applied to the original line.
                            name = readLine.substring(index + 6, readLine
                                    .toLowerCase().indexOf("\"", index + 6));
                        }
                        // 文件域
                        index = readLine.toLowerCase().indexOf("filename=\"");
                        if (index != -1) {
                            fileTag = true;
                            filePath = readLine.substring(index + 10,
                                    readLine.toLowerCase().indexOf("\"",
                                            index + 10));

                            // Drops any client directory, so "C:\docs\a.txt" becomes "a.txt".
                            filePath = this.getFileName(filePath);
                            if (filePath == null
                                    || filePath.trim().length() == 0) {
                                // An empty filename means no file was chosen, so the part is
                                // treated as a plain field.
                                fileTag = false;
                                // 读了才没有，没读就有问题了
                                sis.readLine(b, 0, b.length);// content-type
                                sis.readLine(b, 0, b.length);// 空行
                                sis.readLine(b, 0, b.length);// 空行
                            } else if (this.isServerPage(filePath)) {
                                // Returns at once and reads no further; files saved by earlier
                                // parts stay on disk.
                                return 5;
                            } else {
                                if (this.userOldName) {
                                    // The name is picked before the file exists. A file is created
                                    // on its first content line, before the next part's header is
                                    // read, so a later part with the same name sees it and gets a
                                    // suffix.
                                    newFileName = this.getNewFileName(filePath);
                                } else {
                                    newFileName = this.getNewFileName(this.getStampedFileName(filePath));
                                }

                                // Skips the part's Content-Type and blank line so the next loop
                                // read is the first content line.
                                sis.readLine(b, 0, b.length);// content-type
                                sis.readLine(b, 0, b.length);// 空行
                            }
                        }
                    }

                } else if (readLine.startsWith(lastBoundStr)) {
                    if ((name != null) && (name.trim().length() > 0)) {
                        if (fileTag) {

                            bos.flush();
                            fos.close();
                            bos.close();
                            fos = null;
                            bos = null;

                            this.setData(name, newFileName);
                        } else {
                            this.setData(name, valueName);
                        }
                    }
                    continue;

                } else { // 当前行的数据数据
                    if (fileTag) {
                        // Opened lazily on the first content line, so a part with no content lines
                        // creates no file, yet its name is still recorded.
                        if (fos == null && bos == null) {
                            File subFile = new File(this.uploadPath + newFileName);
                            fos = new FileOutputStream(subFile);
                            bos = new BufferedOutputStream(fos);
                        }
                        if (heldCrlf) {
                            bos.write("\r\n".getBytes());
                        }
                        // The trailing CRLF is held back and written only if another content line
                        // follows, because the CRLF before a delimiter is not file data. Lines
                        // "AB\r\n", "C\r\n", then the boundary write "AB", then "\r\n" and "C",
                        // giving "AB\r\nC".
                        heldCrlf = movedByte > 1 && b[movedByte - 2] == '\r' && b[movedByte - 1] == '\n';
                        bos.write(b, 0, heldCrlf ? movedByte - 2 : movedByte);
                        fos.flush();
                    } else {
                        // Field lines are kept raw, and the blank line after the header is not
                        // skipped: lines "\r\n" and "hello\r\n" give "\r\nhello\r\n", which the
                        // getters trim to "hello".
                        valueName = valueName + readLine;
                    }
                }
            } // end while

        } catch (IOException ex) {
            ex.printStackTrace();
            // Any I/O error gives 4; values stored before the error stay in paramData.
            result = 4;
        }

        return result;
    }

    /**
     *
     * @return 提交的组件数
     */
    public int getParametersLength() {
        // Counts distinct field names, not values.
        return this.paramData.size();
    }

    /**
     * Returns every value for key, each trimmed like getParameter's; null for a blank key, an
     * unknown key or an empty list.
     */
    public String[] getParameters(String key) {
        if (key == null || key.trim().length() < 1) {
            return null;
        }

        Vector<String> tmp = this.paramData.get(key);
        if (tmp == null) {
            return null;
        } else {
            String[] subList = new String[tmp.size()];
            if (tmp.size() > 0) {
                String subValue = null;
                for (int i = 0; i < tmp.size(); i++) {
                    subValue = tmp.get(i);
                    if (subValue.length() > 0) {
                        // The trailing CRLF goes first, then one leading CRLF; a value of just
                        // "\r\n" becomes "".
                        if (subValue.endsWith("\r\n")) {
                            subValue = subValue.substring(0, subValue.length() - 2);
                        }
                        if (subValue.indexOf("\r\n") == 0) {
                            subValue = subValue.substring(2);
                        }
                    }
                    subList[i] = subValue;
                }
            } else {
                return null;
            }

            return subList;
        }

    }

    /**
     * Only the first value for the key is returned.
     */
    public String getParameter(String key) {
        if (key == null || key.trim().length() < 1) {
            return null;
        }

        Vector<String> tmp = this.paramData.get(key);
        if (tmp == null) {
            return null;
        } else {
            String subValue = null;
            if (tmp.size() > 0) {
                subValue = tmp.firstElement();
                if (subValue.length() > 0) {
                    if (subValue.endsWith("\r\n")) {
                        subValue = subValue
                                .substring(0, subValue.length() - 2);
                    }
                    if (subValue.indexOf("\r\n") == 0) {
                        subValue = subValue.substring(2, subValue.length());
                    }
                }
            } else {
                return null;
            }
            return subValue;
        }
    }

    /**
     *
     * @return Map
     */
    public Map<String, Vector<String>> getParamValues() {

        // Returns the live map with raw values, so leading and trailing CRLFs are not removed.
        return this.paramData;
    }

    /**
     * 设置参数信息
     *
     * @param k String
     * @param v String
     */
    private void setData(String k, String v) {
        // Appending keeps a repeated field's values in submission order; re-putting the existing
        // list leaves the mapping unchanged.
        Vector<String> tmpList = this.paramData.get(k);
        if (tmpList == null) {
            Vector<String> newList = new Vector<String>();
            newList.add(v);
            this.paramData.put(k, newList);
        } else {
            tmpList.add(v);
            this.paramData.put(k, tmpList);
        }
    }

    /**
     * 获取文件名
     *
     * @param filePath String
     * @return String
     */
    private String getFileName(String filePath) {
        // A backslash is looked for before a slash, so "a/b\c.txt" yields "c.txt".
        int index = filePath.lastIndexOf("\\");
        if (index == -1) {
            index = filePath.lastIndexOf("/");
            if (index == -1) {
                return filePath;
            } else {
                return filePath.substring(index + 1);
            }
        }

        return filePath.substring(index + 1);
    }

    /**
     * 生成新的文件名xxxxxxxxxxxxxxx.ext
     *
     * @param fileName String
     * @return String
     */
    private String getStampedFileName(String fileName) {
        // The first dot starts the extension, so "a.tar.gz" becomes a 17-digit millisecond stamp
        // followed by ".tar.gz"; a name without a dot gets no extension.
        int dotIndex = fileName.indexOf(".");
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String ext = dotIndex == -1 ? "" : fileName.substring(dotIndex);
        return sdf.format(date) + ext;
    }

    /**
     *
     * @param fileName String
     * @return String[]
     */
    private String[] splitFileName(String fileName) {
        // Splits at the last dot into base and extension including the dot: "a.tar.gz" gives
        // {"a.tar", ".gz"}, and "readme" gives {"readme", ""}.
        String[] subList = {fileName, ""};
        if (fileName != null && fileName.length() > 0) {
            int dotIndex = fileName.lastIndexOf(".");
            if (dotIndex != -1) {
                subList[0] = fileName.substring(0, dotIndex);
                subList[1] = fileName.substring(dotIndex);
            }
        }

        return subList;
    }

    /**
     * 生成上传目录中不重名的文件名，重名时加序号 name(n).ext
     *
     * @param fileName String
     * @return String
     */
    private String getNewFileName(String fileName) {

        String path = this.getUploadPath();
        if (!path.endsWith("/") || !path.endsWith("\\")) {
            path = path + "/";
        }

        // A name not yet present in the upload directory is used unchanged.
        if (!new File(path + fileName).exists()) {
            return fileName;
        }

        String[] subList = this.splitFileName(fileName);
        // For a taken "a.txt", candidates "a(0).txt", "a(1).txt" and onward are tried and the
        // first missing one is returned; after 10000 candidates the last one built is returned.
        fileName = subList[0] + "(0)" + subList[1];
        File tmp = new File(path + subList[0] + "(0)" + subList[1]);

        int count = 1;
        int maxCount = 10000;// 最大尝试次数

        while (tmp.exists() && count < maxCount) {
            tmp = new File(path + subList[0] + "(" + count + ")"
                    + subList[1]);
            fileName = subList[0] + "(" + count + ")" + subList[1];
            count++;
        }
        return fileName;
    }

    /**
     * 文件存入web目录下，且其扩展名由容器映射给servlet(如*.jsp)时，会被当作程序执行
     *
     * @param fileName String
     * @return boolean
     */
    private boolean isServerPage(String fileName) throws IOException {
        // True only when the canonical upload directory lies under the canonical web root and some
        // servlet registration has the mapping "*" plus the extension, so "x.jsp" checks "*.jsp".
        String webRoot = this.request.getRealPath("/");
        if (webRoot == null || !new File(this.uploadPath).getCanonicalPath()
                .startsWith(new File(webRoot).getCanonicalPath())) {
            return false;
        }
        String mapping = "*" + this.splitFileName(fileName)[1];
        for (ServletRegistration servlet : this.request.getServletContext()
                .getServletRegistrations().values()) {
            if (servlet.getMappings().contains(mapping)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 预检查工作
     *
     * @return int 0 成功 1 请求无效 2 保存路径无效 3 不是上传提交
     */
    private int preCheck() {
        // Checks run in order and the first failure decides the code: missing request, blank path,
        // missing directory, then a content type lacking "multipart/form-data".
        int result = 0;
        if (this.request == null) {
            result = 1;
            return result;
        }
        if (this.uploadPath == null || this.uploadPath.trim().length() == 0) {
            result = 2;
            return result;
        }

        File subFile = new File(this.uploadPath);
        if (!subFile.exists()) {
            result = 2;
            return result;
        }

        String subValue = request.getContentType();
        // 检查是否为 multipart/form-data 请求
        int index = subValue == null ? -1 : subValue.indexOf("multipart/form-data");
        if (index == -1) {
            result = 3;
            return result;
        }
        return result;
    }

    /**
     * Appends a tab after every element, so {"a","b"} gives "a\tb\t"; a null array gives null.
     */
    public String dataList(String[] lists) {
        String tmp = null;
        if (lists != null) {
            tmp = new String();
            for (int i = 0; i < lists.length; i++) {
                tmp = tmp + lists[i] + "\t";
            }
        }
        return tmp;
    }

    /**
     * 接收普通的表单信息
     */
    public void processApplicationFormData() {
        // Stores only the first value of each request parameter, adding to the same map that
        // process fills.
        Map formData = this.request.getParameterMap();
        Object tmp = null;
        String tmpv = null;
        Iterator itr = formData.keySet().iterator();
        // Prints the parameter count to standard output.
        System.out.println(formData.size());
        while (itr.hasNext()) {
            tmp = itr.next();
            if (tmp == null) {
                tmp = "";
            }
            tmpv = ((String[]) formData.get(tmp))[0];
            this.setData(tmp.toString(), tmpv);
        }
    }

}
