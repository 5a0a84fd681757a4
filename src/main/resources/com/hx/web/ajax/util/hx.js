window.$hx = {
    base_dir_path: "",
    /**
     * POSTs sid and each argument as arg to the ajax servlet; callback gets the parsed JSON,
     * or the raw text where the answer is not JSON.
     */
    call: function (sid, args, callback) {
        var body = "sid=" + encodeURIComponent(sid);
        for (var i = 0; i < args.length; i++) {
            body += "&arg=" + encodeURIComponent(args[i]);
        }
        var xhr = new XMLHttpRequest();
        xhr.open("POST", window.$hx.base_dir_path + "/ajax", true);
        xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        xhr.onreadystatechange = function () {
            if (xhr.readyState == 4) {
                var result = xhr.responseText;
                try {
                    result = JSON.parse(result);
                } catch (e) {
                }
                callback(result);
            }
        };
        xhr.send(body);
    }
};
