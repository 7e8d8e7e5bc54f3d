#!/usr/bin/env python3
"""Upkeep of pom.xml's exclusion list (the files that don't compile yet), one block per part.
Run from the checkout's root:
  python3 build/exclusions.py fixpoint [BUILD_DIR]  compiles, adds each file with errors to its part's block, and
                                                    repeats until the build compiles (after taking entries out)
  python3 build/exclusions.py rewrite               writes the list again, sorted into its parts' blocks"""
import re, subprocess, sys, os
ROOT=os.getcwd()
POM=os.path.join(ROOT,'pom.xml')
A={'home','login','individualcenter','individualManageModule','moresettings','news','advertisement','chat','input','pushswitcher','trafficguide'}
B={'pay','agentToPay','carbarn','trunk','violateaddress','peccancyDisposeAddress','hotregionofviolation','tucaorecord','annualinspection','carinsurancetool'}
PARTS=['foundation','news','searchcar','me','violation','main','earlier-core','earlier-modules-a','earlier-modules-b','helpernew']
def part(p):
    s=p.split('/')
    if p.startswith('org/parceler') or p in ('com/sohu/auto/helper/MainActivity.java','com/sohu/auto/base/autoroute/SchemeFilterActivity.java'): return 'main'
    if p=='com/sohu/auto/helper/AutoApp.java' or p.startswith('com/sohu/auto/base/'): return 'foundation'
    if p.startswith('com/qiyukf'): return 'me'
    if p.startswith('com/sohu/auto/'):
        t=s[3]
        if t in ('news','searchcar','violation','helpernew'): return t
        if t=='location': return 'violation'
        if t in ('me','account','social','developer'): return 'me'
        if t=='helper':
            if len(s)>5 and s[4]=='modules':
                return 'earlier-modules-a' if s[5] in A else 'earlier-modules-b'
            return 'earlier-core'
    return 'earlier-core'
def read():
    p=open(POM).read()
    m=re.search(r'( *)<!-- EXCLUDES-BEGIN -->\n(.*?)\n? *<!-- EXCLUDES-END -->',p,re.S)
    return p,m,set(re.findall(r'<exclude>([^<]+)</exclude>',m.group(2)))
def write(ex):
    p,m,_=read()
    ind=m.group(1)
    out=[ind+'<!-- EXCLUDES-BEGIN -->']
    for pt in PARTS:
        fs=sorted(f for f in ex if part(f)==pt)
        out.append(ind+'<!-- part: %s -->'%pt)
        out+= [ind+'<exclude>%s</exclude>'%f for f in fs]
    out.append(ind+'<!-- EXCLUDES-END -->')
    p=p[:m.start()]+'\n'.join(out)+p[m.end():]
    open(POM,'w').write(p)
def compile(bd):
    r=subprocess.run(['mvn','-q','-B','-o','compile','-Dbuild.dir='+bd],capture_output=True,text=True)
    return r.returncode, r.stdout+r.stderr
if __name__=='__main__':
    bd=sys.argv[2] if len(sys.argv)>2 else ROOT+'/target'
    if sys.argv[1]=='fixpoint':
        while True:
            rc,out=compile(bd)
            files=set(f.replace('$$','*') for f in re.findall(r'ERROR\] '+re.escape(ROOT)+r'/src/main/java/(\S+?\.java)',out))
            _,_,ex=read()
            print('rc',rc,'error files',len(files),'excluded',len(ex),flush=True)
            if rc==0: break
            if not files or files<=ex:
                print(out[-3000:]); break
            write(ex|files)
    elif sys.argv[1]=='rewrite':
        _,_,ex=read(); write(ex)
