# Stand-in FTP server (Debian's python3-pyftpdlib) for the app's uploads and downloads:
# usage: ftp_server.py HOST PORT ROOT TOKENS. A user name is accepted when it is a token the
# stand-in server handed out (one per line in the file TOKENS); the password is empty.
import sys
from pyftpdlib.authorizers import DummyAuthorizer, AuthenticationFailed
from pyftpdlib.handlers import FTPHandler
from pyftpdlib.servers import FTPServer

host, port, root, tokens = sys.argv[1], int(sys.argv[2]), sys.argv[3], sys.argv[4]


class TokenAuthorizer(DummyAuthorizer):
    def validate_authentication(self, username, password, handler):
        with open(tokens, encoding="utf-8") as f:
            if username not in f.read().split():
                raise AuthenticationFailed("unknown token")

    def get_home_dir(self, username):
        return root

    def has_perm(self, username, perm, path=None):
        return True

    def get_perms(self, username):
        return "elradfmwMT"

    def get_msg_login(self, username):
        return "welcome"

    def get_msg_quit(self, username):
        return "bye"


class Handler(FTPHandler):
    # SIZE is answered in ASCII mode too, with the byte size (pyftpdlib refuses it there); the app
    # asks for the size of a download before it switches to binary.
    def ftp_SIZE(self, path):
        current, self._current_type = self._current_type, 'i'
        try:
            FTPHandler.ftp_SIZE(self, path)
        finally:
            self._current_type = current


handler = Handler
handler.authorizer = TokenAuthorizer()
FTPServer((host, port), handler).serve_forever()
