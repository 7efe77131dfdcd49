#!/usr/bin/env python3
# Placeholder art: one solid shape per image (circle or rounded rect), 48x48 RGBA PNG.
# Images named after a digit carry that digit in white so they can be read.
import os, struct, zlib, sys

RES = sys.argv[1] if len(sys.argv) > 1 else 'src/main/res'
S = 48

FONT = {  # 5x7
    '0': ["01110", "10001", "10011", "10101", "11001", "10001", "01110"],
    '1': ["00100", "01100", "00100", "00100", "00100", "00100", "01110"],
    '2': ["01110", "10001", "00001", "00010", "00100", "01000", "11111"],
    '3': ["11110", "00001", "00001", "01110", "00001", "00001", "11110"],
    '4': ["00010", "00110", "01010", "10010", "11111", "00010", "00010"],
    '5': ["11111", "10000", "11110", "00001", "00001", "10001", "01110"],
    '6': ["00110", "01000", "10000", "11110", "10001", "10001", "01110"],
    '7': ["11111", "00001", "00010", "00100", "01000", "01000", "01000"],
    '8': ["01110", "10001", "10001", "01110", "10001", "10001", "01110"],
    '9': ["01110", "10001", "10001", "01111", "00001", "00010", "01100"],
}

def rgba(hexstr):
    h = hexstr.lstrip('#')
    if len(h) == 6:
        h = 'FF' + h
    return tuple(int(h[i:i + 2], 16) for i in (2, 4, 6, 0))

def inside(shape, x, y):
    cx = cy = (S - 1) / 2
    if shape == 'circle':
        return (x - cx) ** 2 + (y - cy) ** 2 <= (S / 2 - 1) ** 2
    if shape == 'rect':
        return True
    r = 10  # rounded rect
    lo, hi = r, S - 1 - r
    nx = min(max(x, lo), hi)
    ny = min(max(y, lo), hi)
    return (x - nx) ** 2 + (y - ny) ** 2 <= r * r

def png(path, shape, colour, digit=None):
    fill = rgba(colour)
    clear = (0, 0, 0, 0)
    white = (255, 255, 255, 255)
    px = [[fill if inside(shape, x, y) else clear for x in range(S)] for y in range(S)]
    if digit is not None:
        k = 4
        ox, oy = (S - 5 * k) // 2, (S - 7 * k) // 2
        for j, row in enumerate(FONT[digit]):
            for i, c in enumerate(row):
                if c == '1':
                    for yy in range(oy + j * k, oy + (j + 1) * k):
                        for xx in range(ox + i * k, ox + (i + 1) * k):
                            px[yy][xx] = white
    raw = b''.join(b'\x00' + b''.join(bytes(p) for p in row) for row in px)
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', S, S, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)

MIPMAP = {
    # launcher
    'ic_launcher': ('rrect', '#7B5CFF'),
    'ic_launcher_round': ('circle', '#7B5CFF'),
    'ic_launcher_background': ('rect', '#CFC4FF'),
    # home tabs: selected in colour, normal in grey; home/news square, find/mine round
    'icon_home_select': ('rrect', '#FF5C8A'), 'icon_home_normal': ('rrect', '#C8C8C8'),
    'icon_find_select': ('circle', '#3D8BFF'), 'icon_find_normal': ('circle', '#C8C8C8'),
    'icon_news_select': ('rrect', '#1DB954'), 'icon_news_normal': ('rrect', '#A8A8A8'),
    'icon_mine_select': ('circle', '#FF9500'), 'icon_mine_normal': ('circle', '#A8A8A8'),
    # liked / not liked, emoji panel open / closed
    'ic_dynamic_star_select': ('circle', '#FF3B5C'), 'ic_dynamic_star_normal': ('circle', '#CCCCCC'),
    'icon_emoji_select': ('circle', '#FFC21A'), 'icon_emoji_normal': ('circle', '#BBBBBB'),
    # recharge option chosen / not chosen
    'bg_recharge_item': ('rrect', '#FFB3C9'), 'bg_recharge_item_normal': ('rrect', '#EEEEEE'),
    # music play button: w = stopped (green play), z = playing (orange pause)
    'bf_w': ('circle', '#1DB954'), 'bf_z': ('circle', '#FF9500'),
    # sex
    'icon_man': ('circle', '#3D8BFF'), 'icon_woman': ('circle', '#FF5FA2'),
    # money
    'icon_diamond': ('circle', '#33CCFF'), 'icon_money_in': ('rrect', '#1DB954'),
    'icon_income': ('circle', '#1DB954'), 'icon_pay': ('circle', '#F0443C'),
    # expand arrow: open / closed
    'icon_downward': ('rrect', '#666666'), 'icon_go_black': ('circle', '#222222'),
    # seats
    'icon_room_pit_empty': ('circle', '#80FFFFFF'), 'icon_wheat_locked': ('circle', '#555555'),
    'icon_number_empty': ('circle', '#E0E0E0'),
    # tickets
    'icon_room_star_ticket': ('rrect', '#FFC21A'), 'icon_room_space_ticket': ('rrect', '#3D8BFF'),
    'icon_room_user_follow_plus': ('circle', '#FF5C8A'),
    'icon_tag_choose': ('circle', '#1DB954'),
    'icon_player': ('circle', '#7B5CFF'),
    # gift rain bubbles
    'icon_pick_up_bubble1': ('circle', '#FF6B6B'), 'icon_pick_up_bubble2': ('circle', '#4ECDC4'),
    'icon_pick_up_bubble3': ('circle', '#FFD93D'), 'icon_pick_up_bubble4': ('circle', '#A66CFF'),
    # gift combo
    'send_gift1': ('circle', '#FF9500'), 'send_gift2': ('circle', '#FF3B5C'), 'send_gift3': ('circle', '#A66CFF'),
}
DIGITS = {}
# level number icons 0-9
for d in range(10):
    DIGITS['icon_%d' % d] = ('rrect', ['#9E9E9E', '#4CAF50', '#00BCD4', '#3D8BFF', '#7B5CFF',
                                       '#E040FB', '#FF5FA2', '#FF9500', '#F0443C', '#795548'][d], str(d))
# random number shown on a seat 0-8
for d in range(9):
    DIGITS['number%d' % d] = ('circle', '#FF5C8A', str(d))
# rank 1-3: gold, silver, bronze
for d, c in ((1, '#FFC21A'), (2, '#A0A7B4'), (3, '#CD7F32')):
    DIGITS['icon_no_%d' % d] = ('circle', c, str(d))

DRAWABLE = {
    'icon_default': ('rrect', '#BDBDBD'),  # image failed to load
}

for name, (shape, colour) in MIPMAP.items():
    png(os.path.join(RES, 'mipmap-xxhdpi', name + '.png'), shape, colour)
for name, (shape, colour, digit) in DIGITS.items():
    png(os.path.join(RES, 'mipmap-xxhdpi', name + '.png'), shape, colour, digit)
for name, (shape, colour) in DRAWABLE.items():
    png(os.path.join(RES, 'drawable-xxhdpi', name + '.png'), shape, colour)
print(len(MIPMAP) + len(DIGITS), 'mipmaps,', len(DRAWABLE), 'drawables')
