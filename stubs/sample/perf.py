# Writes perf.csv, the metrics data file of the sample array (format: see MetricFileServer.java).
# Every component is sampled every 2 hours over 16 days; run: python3 perf.py > perf.csv
import datetime, math, random

random.seed(7)
CATS = ["Array", "LUN", "Disk", "Front-End Port", "Back-End Port", "Controller", "Disk Port"]
METRICS = [
    [("Total IOPS", "IO/s"), ("Read IOPS", "IO/s"), ("Write IOPS", "IO/s"),
     ("Total Throughput", "MB/s"), ("Read Throughput", "MB/s"), ("Write Throughput", "MB/s"),
     ("Cache Hit Ratio", "%"), ("Average Response Time", "ms")],
    [("Total IOPS", "IO/s"), ("Read IOPS", "IO/s"), ("Write IOPS", "IO/s"), ("Throughput", "MB/s")],
    [("IOPS", "IO/s"), ("Utilization", "%")],
    [("IOPS", "IO/s"), ("Throughput", "MB/s")],
    [("IOPS", "IO/s"), ("Throughput", "MB/s")],
    [("Processor Utilization", "%"), ("Write Cache Utilization", "%")],
    [("IOPS", "IO/s"), ("Throughput", "MB/s")],
]
COMPONENTS = [(0, "ARRAY"), (1, "0"), (1, "1"), (2, "1"), (3, "1"), (4, "1"), (5, "1"), (6, "1")]

def fmt(v):
    return ("%.1f" % v).rstrip("0").rstrip(".")

print("# Metrics data file of the sample array (written by perf.py)")
for t, name in enumerate(CATS):
    print("C,%d,%s" % (t, name))
for t, metrics in enumerate(METRICS):
    for name, unit in metrics:
        print("M,%d,%s,%s" % (t, name, unit))
start = datetime.datetime(2024, 3, 1)
for p in range(16 * 12 + 1):
    when = start + datetime.timedelta(hours=2 * p)
    day = math.sin((when.hour - 8) / 24.0 * 2 * math.pi)
    rd = 900 + 600 * day + random.uniform(-80, 80)
    wr = 500 + 300 * day + random.uniform(-60, 60)
    hit = 78 + 12 * day + random.uniform(-4, 4)
    print("T," + when.strftime("%Y-%m-%d %H:%M"))
    for t, comp in COMPONENTS:
        share = {"0": 0.6, "1": 0.4}[comp] if t == 1 else 1.0
        r, w = rd * share, wr * share
        values = {
            0: [r + w, r, w, (r + w) / 32, r / 32, w / 32, hit, 4 + 2000 / (100 + hit) * (1 + day)],
            1: [r + w, r, w, (r + w) / 32],
            2: [(r + w) / 12, 20 + 40 * (1 + day) + random.uniform(-5, 5)],
            3: [r + w, (r + w) / 32],
            4: [(r + w) * (1 - hit / 100), (r + w) * (1 - hit / 100) / 16],
            5: [25 + 20 * (1 + day) + random.uniform(-5, 5), 30 + 15 * (1 + day)],
            6: [(r + w) * (1 - hit / 100) / 2, (r + w) * (1 - hit / 100) / 32],
        }[t]
        print("S,%d,%s,%s" % (t, comp, ",".join(fmt(v) for v in values)))
